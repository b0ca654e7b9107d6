package com.midetor.findemptyspace.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Order as listed for the user. Dates are kept as the raw strings the server sent.
 */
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

	private Order(String on, String rt, double p, String od, String at,
			String os, String hn, String bl, String hp) {
		this.orderNumber = on;
		this.roomType = rt;
		this.price = p;
		this.orderDate = od;
		this.arrivalTime = at;
		this.orderStatus = os;
		this.hotelName = hn;
		this.buslines = bl;
		this.hotelPhone = hp;
	}

	/**
	 * Any missing or ill-typed key makes the whole order null, and the exception is swallowed
	 * silently.
	 */
	public static Order fromJson(JSONObject json) {
		Order o = null;
		try {
			if (json != null) {
				// ID, Prepayments, HotelAddress and the hotel coordinates are read only to require
				// them; their values are dropped.
				json.getLong("ID");
				String on = json.getString("OrderNumber");
				String rt = json.getString("RoomType");
				json.getDouble("Prepayments");
				double p = json.getDouble("Price");
				String od = json.getString("OrderDate");
				String at = json.getString("ArrivalTime");
				String os = json.getString("OrderStatus");
				String hn = json.getString("HotelName");
				json.getString("HotelAddress");
				String bl = json.getString("Buslines");
				String hp = json.getString("HotelPhone");
				json.getDouble("HotelLatitude");
				json.getDouble("HotelLongitude");
				// The argument order must match the private constructor: number, room type, price,
				// order date, arrival, status, name, bus lines, phone.
				o = new Order(on, rt, p, od, at, os, hn, bl, hp);
			}
		} catch (Exception e) {
		}
		return o;
	}
}
