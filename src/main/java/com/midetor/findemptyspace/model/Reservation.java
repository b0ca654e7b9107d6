/*
 * Booking reminder entry read from JSON, with an id, a name, a booking time and an activity start
 * time. Its notified flag is the only mutable field. fromJson always starts it at false, and
 * callers flip it through setNotified.
 */
package com.midetor.findemptyspace.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.amap.api.util.common.AppUtils;

public final class Reservation implements Serializable {
	private long id;

	/**
	 * 编号
	 * 
	 * @return
	 */
	public final long getId() {
		return this.id;
	}

	private String name;

	/**
	 * 名称
	 * 
	 * @return
	 */
	public final String getName() {
		return this.name;
	}

	private Date bespeakTime;

	/**
	 * 预约时间
	 * 
	 * @return
	 */
	public final Date getBespeakTime() {
		return this.bespeakTime;
	}

	private Date activityStartTime;

	/**
	 * 活动开始时间
	 * 
	 * @return
	 */
	public final Date getActivityStartTime() {
		return this.activityStartTime;
	}

	private Boolean notified;

	/**
	 * 是否已经提醒
	 * 
	 * @return
	 */
	public final Boolean getNotified() {
		return this.notified;
	}
	/**
	 * Takes a boxed Boolean, so null can be stored and getNotified may then return null.
	 */
	public final void setNotified(Boolean notified) {
		this.notified = notified;
	}

	public Reservation() {
	}

	private Reservation(long id, String name, Date bespeakTime, Date activityStartTime, Boolean notified) {
		this.id = id;
		this.name = name;
		this.bespeakTime = bespeakTime;
		this.activityStartTime = activityStartTime;
		this.notified = notified;
	}

	public static Reservation fromJson(JSONObject json) {
		Reservation r = null;
		if (json != null) {
			try {
				// The notified flag never comes from JSON. Every parsed reservation starts
				// unnotified, and a missing or mistyped key prints the trace and returns null.
				r = new Reservation(json.getLong("ID"), json.getString("Name"),
						AppUtils.parseDate(json.getString("BespeakTime")),
						AppUtils.parseDate(json.getString("ActivityStartTime")), false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
}
