/*
 * Summary of one hotel for a list, read from a JSON object by fromJson. Walking time, distance and
 * rank are not in the JSON. They start at zero and callers fill them later through their setters.
 * A parse failure yields null, not a partly filled hotel.
 */
package com.midetor.findemptyspace.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Hotel implements Serializable {
	private String name;

	/**
	 * 名称
	 * @return
	 */
	public final String getName() {
        return this.name;
    }
	
	private long id;

	/**
	 * 编号
	 * @return
	 */
	public final long getId() {
        return this.id;
    }

	private double latitude;

	/**
	 * 纬度
	 * @return
	 */
	public final double getLatitude() {
        return this.latitude;
    }
	
	private double longitude;

	/**
	 * 经度
	 * @return
	 */
	public final double getLongitude() {
        return this.longitude;
    }
	
	private String hotelStar;

	/**
	 * 星级
	 * @return
	 */
	public final String getHotelStar() {
        return this.hotelStar;
    }
    
    private int emptyRoom;

    /**
     * 空房
     * @return
     */
    public final int getEmptyRoom() {
        return this.emptyRoom;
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
	public final Double getNewPrice() {
		// Auto-boxes the primitive field, so the result is never null. Unboxing it back is always
		// safe.
		return this.newPrice;
	}
	
	private String hotelPicture;

	/**
	 * 图片 
	 * @return
	 */
	public final String getHotelPicture() {
		return this.hotelPicture;
	}
	
	private double walkingTime;

	/**
	 * 步行时间
	 * @return
	 */
	public final Double getWalkingTime() {
		return this.walkingTime;
	}
	
	public final void setWalkingTime(double walkingTime) {
		this.walkingTime = walkingTime;
	}

	private double distanceKm;

	/**
	 * 距离
	 * @return
	 */
	public final double getDistanceKm() {
		return this.distanceKm;
	}
	
	public final void setDistanceKm(double distanceKm) {
		this.distanceKm = distanceKm;
	}

	private int rank;

	/**
	 * 排名
	 * @return
	 */
	public final Integer getRank() {
		// Boxed from an int that starts at 0, so an unranked hotel reports 0, not null.
		return this.rank;
	}
	
	public final void setRank(int rank) {
		this.rank = rank;
	}

	private boolean events;

	/**
	 * 有无优惠活动
	 * @return
	 */
	public final boolean getEvents() {
		return this.events;
	}
	
	public Hotel() {
    }

	private Hotel(long id, String name, double latitude, double longitude,
			String hotelStar, int emptyRoom, double oldPrice, double newPrice,
			String hotelPicture, boolean events) {
		this.id = id;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.hotelStar = hotelStar;
		this.emptyRoom = emptyRoom;
		this.oldPrice = oldPrice;
		this.newPrice = newPrice;
		this.hotelPicture = hotelPicture;
		// Redundant with the field default but keeps walkingTime explicitly zero, and distanceKm
		// and rank are likewise left at 0 here.
		this.walkingTime = 0;
		this.events = events;
	}
	
	public static Hotel fromJson(JSONObject json) {
		Hotel h = null;
		if (json != null) {
			try {
				// HotelBrand must be present, but its value is not kept
				json.getString("HotelBrand");
				// Any missing or mistyped key, including the discarded HotelBrand above, throws
				// JSONException and makes the method return null. For example, an object whose
				// IsEvents is the string "yes" fails getBoolean.
				h = new Hotel(json.getLong("ID"), json.getString("Name"),
						json.getDouble("Latitude"), json.getDouble("Longitude"), 
						json.getString("HotelStar"), json.getInt("EmptyRoom"), 
						json.getDouble("OldPrice"), json.getDouble("NewPrice"),
						json.getString("HotelPicture"), json.getBoolean("IsEvents"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return h;
	}
}
