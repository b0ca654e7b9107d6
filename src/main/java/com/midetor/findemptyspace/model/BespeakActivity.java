/*
 * Holds one bookable activity read from a JSON object: its id, its name, its booking count, the
 * reward object with its quantity and unit, and two time windows (booking and activity). fromJson
 * is the only path that fills the fields. The public no-arg constructor leaves every field at its
 * default, with null strings and dates and zero numbers.
 */
package com.midetor.findemptyspace.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.amap.api.util.common.AppUtils;

public final class BespeakActivity implements Serializable {
	private String activityObject;

	/**
	 * 对象
	 * 
	 * @return
	 */
	public final String getActivityObject() {
		return this.activityObject;
	}

	private int activityObjectNum;

	/**
	 * 对象数量
	 * 
	 * @return
	 */
	public final int getActivityObjectNum() {
		return this.activityObjectNum;
	}

	private String activityObjectUnit;

	/**
	 * 对象单位（如元）
	 * 
	 * @return
	 */
	public final String getActivityObjectUnit() {
		return this.activityObjectUnit;
	}

	private long activityId;

	/**
	 * 编号
	 * 
	 * @return
	 */
	public final long getActivityId() {
		return this.activityId;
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

	private int bespeakNums;

	/**
	 * 预约数量
	 * 
	 * @return
	 */
	public final int getBespeakNums() {
		return this.bespeakNums;
	}

	private Date bespeakStartTime;

	/**
	 * 预约开始时间
	 * 
	 * @return
	 */
	public final Date getBespeakStartTime() {
		return this.bespeakStartTime;
	}

	private Date bespeakEndTime;

	/**
	 * 预约结束时间
	 * 
	 * @return
	 */
	public final Date getBespeakEndTime() {
		return this.bespeakEndTime;
	}

	private Date startTime;

	/**
	 * 活动开始时间
	 * 
	 * @return
	 */
	public final Date getStartTime() {
		return this.startTime;
	}

	private Date endTime;

	/**
	 * 活动结束时间
	 * 
	 * @return
	 */
	public final Date getEndTime() {
		return this.endTime;
	}

	public BespeakActivity() {
	}

	private BespeakActivity(long activityId, String name, int bespeakNums, String activityObject,
			int activityObjectNum, String activityObjectUnit,
			Date bespeakStartTime, Date bespeakEndTime, Date startTime, Date endTime) {
		this.activityId = activityId;
		this.name = name;
		this.bespeakNums = bespeakNums;
		this.activityObject = activityObject;
		this.activityObjectNum = activityObjectNum;
		this.activityObjectUnit = activityObjectUnit;
		this.bespeakStartTime = bespeakStartTime;
		this.bespeakEndTime = bespeakEndTime;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * Returns null when json is null or when any of the ten keys is missing or has the wrong type.
	 * getString, getInt and getLong throw JSONException in those cases, and the catch prints the
	 * stack trace and leaves a at null.
	 */
	public static BespeakActivity fromJson(JSONObject json) {
		BespeakActivity a = null;
		if (json != null) {
			try {
				// The four date strings go through AppUtils.parseDate before the constructor runs.
				// A JSONException from any earlier key stops the parse before any date is read.
				a = new BespeakActivity(json.getLong("ID"), json.getString("Name"),
						json.getInt("BespeakNums"), json.getString("ActivityObject"),
						json.getInt("ActivityObjectNum"), json.getString("ActivityObjectUnit"),
						AppUtils.parseDate(json.getString("BespeakStartTime")),
						AppUtils.parseDate(json.getString("BespeakEndTime")),
						AppUtils.parseDate(json.getString("StartTime")),
						AppUtils.parseDate(json.getString("EndTime")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return a;
	}
}
