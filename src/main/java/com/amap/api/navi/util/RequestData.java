/*
 * Holds one queued HTTP request: its target URL, header text, numeric type code and raw body
 * bytes.
 */
package com.amap.api.navi.util;

public final class RequestData {
	String url = null;
	String headers = null;
	int type = 0;
	byte[] body = null;

	public RequestData(String url, String headers, int type, byte[] body) {
		this.url = url;
		this.headers = headers;
		this.type = type;
		this.body = body;
	}
}
