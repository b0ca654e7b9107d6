/*
 * Immutable record of one order, built only by fromJson from a server JSON object with the keys
 * ID, OrderNumber, HotelName, RoomType, Price, OrderDate and OrderStatus. fromJson returns null
 * when given null or when any key is missing or cannot be converted, so callers must check for
 * null. The getters only return the stored values.
 */
package com.midetor.findemptyspace.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the user's order list.
 */
public final class OrderItem implements Serializable {
	private long id;

	/**
	 * 编号
	 * 
	 * @return
	 */
	public final long getId() {
		return this.id;
	}

	private String orderNumber;

	/**
	 * 订单号
	 * 
	 * @return
	 */
	public final String getOrderNumber() {
		return this.orderNumber;
	}

	private String hotelName;

	/**
	 * 酒店名称
	 * 
	 * @return
	 */
	public final String getHotelName() {
		return this.hotelName;
	}

	private String roomType;

	/**
	 * 房型
	 * 
	 * @return
	 */
	public final String getRoomType() {
		return this.roomType;
	}

	private double price;

	/**
	 * 房价
	 * 
	 * @return
	 */
	public final double getPrice() {
		return this.price;
	}

	private String orderDate;

	/**
	 * 下单时间
	 * 
	 * @return
	 */
	public final String getOrderDate() {
		return this.orderDate;
	}

	private String orderStatus;

	/**
	 * 订单状态
	 * 
	 * @return
	 */
	public final String getOrderStatus() {
		return this.orderStatus;
	}

	/**
	 * The constructor is private, so fromJson is the only way to create an instance.
	 */
	private OrderItem(long id, String orderNumber, String hotelName, String roomType, double price, String orderDate, String orderStatus) {
		this.id = id;
		this.orderNumber = orderNumber;
		this.hotelName = hotelName;
		this.roomType = roomType;
		this.price = price;
		this.orderDate = orderDate;
		this.orderStatus = orderStatus;
	}

	public static OrderItem fromJson(JSONObject json) {
		OrderItem o = null;
		if (json != null) {
			try {
				// org.json converts where it can: getDouble accepts "128.5" as a string, and
				// getString turns a number into its text.
				o = new OrderItem(json.getLong("ID"), json.getString("OrderNumber"),
						json.getString("HotelName"), json.getString("RoomType"),
						json.getDouble("Price"), json.getString("OrderDate"),
						json.getString("OrderStatus"));
			} catch (JSONException e) {
				// A missing or unconvertible key only prints the stack trace, and o stays null.
				e.printStackTrace();
			}
		}
		return o;
	}
}
