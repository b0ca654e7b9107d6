/*
 * One booking record read from a JSON object by fromJson. It keeps nine fields, the dates stored
 * as raw strings, but fromJson also requires five other keys whose values it throws away. Any
 * missing or mistyped key gives null.
 */
package com.midetor.findemptyspace.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class Order implements Serializable {
	private String arrivalTime;

	/**
	 * 到店日期
	 * 
	 * @return
	 */
	public final String getArrivalTime() {
		return this.arrivalTime;
	}

	private String buslines;

	/**
	 * 公交线路
	 * 
	 * @return
	 */
	public final String getBuslines() {
		return this.buslines;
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

	private String hotelPhone;

	/**
	 * 电话
	 * 
	 * @return
	 */
	public final String getHotelPhone() {
		return this.hotelPhone;
	}

	private String orderDate;

	/**
	 * 预约日期
	 * 
	 * @return
	 */
	public final String getOrderDate() {
		return this.orderDate;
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

	private String orderStatus;

	/**
	 * 订单状态
	 * 
	 * @return
	 */
	public final String getOrderStatus() {
		return this.orderStatus;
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

	private String roomType;

	/**
	 * 房型
	 * 
	 * @return
	 */
	public final String getRoomType() {
		return this.roomType;
	}

	public Order() {
	}

	private Order(String orderNumber, String roomType, double price, String orderDate, String arrivalTime,
			String orderStatus, String hotelName, String buslines, String hotelPhone) {
		this.orderNumber = orderNumber;
		this.roomType = roomType;
		this.price = price;
		this.orderDate = orderDate;
		this.arrivalTime = arrivalTime;
		this.orderStatus = orderStatus;
		this.hotelName = hotelName;
		this.buslines = buslines;
		this.hotelPhone = hotelPhone;
	}

	public static Order fromJson(JSONObject json) {
		Order o = null;
		// The broad catch swallows every failure silently, so callers only see null.
		try {
			if (json != null) {
				// ID, Prepayments, HotelAddress, HotelLatitude and HotelLongitude are read only to
				// check they exist and have the right type. For example, JSON that has every other
				// key but lacks HotelLongitude still makes the method return null.
				json.getLong("ID");
				String orderNumber = json.getString("OrderNumber");
				String roomType = json.getString("RoomType");
				json.getDouble("Prepayments");
				double price = json.getDouble("Price");
				// OrderDate and ArrivalTime stay unparsed strings here, unlike the Date fields of
				// the other models.
				String orderDate = json.getString("OrderDate");
				String arrivalTime = json.getString("ArrivalTime");
				String orderStatus = json.getString("OrderStatus");
				String hotelName = json.getString("HotelName");
				json.getString("HotelAddress");
				String buslines = json.getString("Buslines");
				String hotelPhone = json.getString("HotelPhone");
				json.getDouble("HotelLatitude");
				json.getDouble("HotelLongitude");
				o = new Order(orderNumber, roomType, price, orderDate, arrivalTime, orderStatus,
						hotelName, buslines, hotelPhone);
			}
		} catch (Exception e) {
		}
		return o;
	}
}
