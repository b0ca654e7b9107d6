/*
 * One room type of a hotel, read from a JSON object, with its id, name, count, old and new price,
 * facilities text and offer flag. fromJson yields null on any failure, and HotelDetail.fromJson
 * then stores that null in its rooms array.
 */
package com.midetor.findemptyspace.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class Room implements Serializable {
	private long id;

	/**
	 * 编号
	 * @return
	 */
	public final long getId() {
        return this.id;
    }
	
	private String name;

	/**
	 * 名称
	 * @return
	 */
	public final String getName() {
        return this.name;
    }
	
	private double oldPrice;

	/**
	 * 旧价格
	 * @return
	 */
	public final double getOldPrice() {
		return this.oldPrice;
	}
	
	private double newPrice;

	/**
	 * 新价格
	 * @return
	 */
	public final double getNewPrice() {
		return this.newPrice;
	}
	
	private String roomSet;

	/**
	 * 房间设施
	 *  @return
	 */
    public final String getRoomSet() {
        return this.roomSet;
    }
    
    private int roomCount;

    /**
     * 房间数量
     * @return
     */
    public final int getRoomCount() {
        return this.roomCount;
    }

	private boolean events;

	/**
	 * 有无优惠活动
	 * @return
	 */
	public final boolean getEvents() {
		return this.events;
	}
	
	public Room() {
    }

	private Room(long id, String name, int roomCount,double oldPrice, double newPrice, String roomSet, boolean events) {
		this.id = id;
		this.name = name;
		this.roomCount = roomCount;
		this.oldPrice = oldPrice;
		this.newPrice = newPrice;
		this.roomSet = roomSet;
		this.events = events;
	}
	
	public static Room fromJson(JSONObject json) {
		Room r = null;
		if (json != null) {
			try {
				// The argument order must match the private constructor, which takes the count
				// before the prices, not the order of the getters.
				r = new Room(json.getLong("ID"), json.getString("Name"),
						json.getInt("RoomCount"),  
						json.getDouble("OldPrice"), json.getDouble("NewPrice"),
						json.getString("RoomSet"), json.getBoolean("IsEvents"));
			} catch (Exception e) {
			}
		}
		return r;
	}
}
