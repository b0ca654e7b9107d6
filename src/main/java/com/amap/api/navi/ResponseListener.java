package com.amap.api.navi;

/**
 * Receives the answers of the route requests (RequestThread), on the request thread.
 */
public interface ResponseListener {

	/**
	 * The body of the answer to a request of the given type.
	 */
	void onResponse(int type, byte[] data, int length);

	/**
	 * Status 1: the request was answered; 2: it failed (no connection, or not HTTP 200).
	 */
	void onRequestStatus(int type, int status);
}
