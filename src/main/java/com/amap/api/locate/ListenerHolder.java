package com.amap.api.locate;

/**
 * One entry of a listener list: the callback a request was made with.
 */
final class ListenerHolder {
	LocationCallback listener;

	ListenerHolder(LocationCallback locationCallback) {
		// The callback is kept as given; null is not rejected.
		this.listener = locationCallback;
	}
}
