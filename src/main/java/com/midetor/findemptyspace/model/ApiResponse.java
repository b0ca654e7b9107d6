package com.midetor.findemptyspace.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common wrapper for server replies: "ret" is the success flag, "msg" the message, "data" the
 * payload.
 */
public final class ApiResponse implements Serializable {
	private Boolean success;

	public final Boolean getSuccess() {
		return this.success;
	}

	private String message;

	public final String getMessage() {
		return this.message;
	}

	private Object data;

	public final Object getData() {
		return this.data;
	}

	private ApiResponse(Boolean success, String message, Object data) {
		this.success = success;
		this.message = message;
		this.data = data;
	}

	/**
	 * Returns null for text that is not a JSON object or that lacks ret, msg or data. A null
	 * argument also fails and gives null.
	 */
	public static ApiResponse fromJsonString(String json) {
		ApiResponse response = null;
		try {
			JSONObject j = new JSONObject(json);
			Boolean success = j.getBoolean("ret");
			String message = j.getString("msg");
			// data is kept untyped; callers must cast it to a JSONObject, a JSONArray or a
			// primitive themselves.
			// A JSON null is no data: callers test getData() against null.
			Object data = j.get("data") == JSONObject.NULL ? null : j.get("data");
			response = new ApiResponse(success, message, data);
		} catch (JSONException e) {
		}
		return response;
	}
}
