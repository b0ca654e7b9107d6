/*
 * Relays messages to the map view's message listener, if one is set, after the base Handler runs;
 * anything the listener throws is printed and swallowed.
 */
package com.amap.api.mapcore;

import android.os.Handler;
import android.os.Message;

final class MapHandler extends Handler{
	private MapView mapView;
	MapHandler(MapView mapView){
		this.mapView =  mapView;
	}
	/**
	 * Every message, whatever its code, triggers the listener's onMessage.
	 */
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			if (mapView.messageListener != null) {
				mapView.messageListener.onMessage();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
