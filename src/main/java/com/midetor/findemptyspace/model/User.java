/*
 * Account record with id, account, name and phone. It can be filled through setters or read from
 * JSON by fromJson, which needs all four keys and returns null, after printing the trace, when any
 * is missing or mistyped.
 */
package com.midetor.findemptyspace.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class User implements Serializable {
	private long id;

	public final long getId() {
		return this.id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	private String name;

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	private String phone;

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getPhone() {
		return this.phone;
	}

	private String account;

	public final void setAccount(String account) {
		this.account = account;
	}

	public final String getAccount() {
		return this.account;
	}

	public User() {
	}

	private User(long id, String account, String name, String phone) {
		this.id = id;
		this.account = account;
		this.name = name;
		this.phone = phone;
	}

	public static User fromJson(JSONObject json) {
		User u = null;
		if (json != null) {
			try {
				// The JSON order (ID, Account, Name, Phone) matches the private constructor, which
				// takes account before name.
				u = new User(json.getLong("ID"), json.getString("Account"),
						json.getString("Name"), json.getString("Phone"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return u;
	}
}
