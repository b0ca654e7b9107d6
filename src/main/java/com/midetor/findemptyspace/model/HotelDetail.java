/*
 * Full hotel record read from a JSON object: the text fields, the coordinates, a picture URL array
 * and an array of Room objects built by Room.fromJson. Any parse failure makes fromJson return
 * null without logging.
 */
package com.midetor.findemptyspace.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotelDetail implements Serializable {
	private String name;

	public final String getName() {
		return this.name;
	}

	private String[] pictures;

	public final String[] getPictures() {
		return this.pictures;
	}

	private String address;

	public final String getAddress() {
		return this.address;
	}

	private String description;

	public final String getDescription() {
		return this.description;
	}

	private double latitude;

	public final double getLatitude() {
		return this.latitude;
	}

	private double longitude;

	public final double getLongitude() {
		return this.longitude;
	}

	private String phone;

	public final String getPhone() {
		return this.phone;
	}

	private Room[] rooms;

	public final Room[] getRooms() {
		return this.rooms;
	}

	private HotelDetail(String name, String[] pictures, String address,
			String description, double latitude, double longitude,
			String phone, Room[] rooms) {
		this.name = name;
		this.pictures = pictures;
		this.address = address;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		this.phone = phone;
		this.rooms = rooms;
	}

	public HotelDetail() {
	}

	public static HotelDetail fromJson(JSONObject json) {
		HotelDetail h = null;
		// Catches every Exception, not just JSONException, and swallows it silently, so a null
		// result gives no hint of which key failed.
		try {
			if (json != null) {
				// ID must be present and numeric, but its value is thrown away.
				json.getLong("ID");
				String name = json.getString("Name");
				String[] pictures = null;
				{
					JSONArray ja = json.getJSONArray("Pictures");
					// The array is sized to the JSON array, so an empty "Pictures" gives a
					// zero-length array, not null.
					pictures = new String[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						pictures[i] = ja.getString(i);
					}
				}
				String address = json.getString("Address");
				String description = json.getString("Description");
				double latitude = json.getDouble("Latitude");
				double longitude = json.getDouble("Longitude");
				String phone = json.getString("PhoneNumber");
				Room[] rooms = null;
				{
					JSONArray ja = json.getJSONArray("Rooms");
					rooms = new Room[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						// Room.fromJson returns null on a bad room instead of throwing, so one
						// malformed room leaves a null slot while the rest of the hotel still
						// parses. A non-object element makes getJSONObject throw, and then the
						// whole detail becomes null.
						rooms[i] = Room.fromJson(ja.getJSONObject(i));
					}
				}
				h = new HotelDetail(name, pictures, address, description,
						latitude, longitude, phone, rooms);
			}
		} catch (Exception e) {
		}
		return h;
	}
}
