/*
 * Turns message 100 from the location providers into callbacks: every ListenerHolder in
 * LocationEngine.listeners receives the AmapLocation. The engine then keeps it as lastLocation
 * and, when it is not null, saves it to the private preferences file "last_know_location".
 */
package com.amap.api.locate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class LocationHandler extends Handler {
	private LocationEngine owner;

	LocationHandler(LocationEngine locationEngine) {
		this.owner = locationEngine;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			// Null messages, other what codes and a missing listener list are ignored.
			if (!(message == null || message.what != 100 || LocationEngine.listeners == null)) {
				Iterator it = LocationEngine.listeners.iterator();
				while (it.hasNext()) {
					ListenerHolder listenerHolder = (ListenerHolder) it.next();
					if (listenerHolder.listener != null) {
						listenerHolder.listener.onLocation((AmapLocation) message.obj);
					}
				}
				this.owner.lastLocation = (AmapLocation) message.obj;
				if (this.owner.lastLocation != null) {
					Context context = this.owner.context;
					AmapLocation amapLocation = this.owner.lastLocation;
					try {
						SharedPreferences.Editor edit = context.getSharedPreferences("last_know_location", Context.MODE_PRIVATE)
								.edit();
						edit.putString("last_know_lat", String.valueOf(amapLocation.getLatitude()));
						edit.putString("last_know_lng", String.valueOf(amapLocation.getLongitude()));
						edit.putString("province", amapLocation.getProvince());
						edit.putString("city", amapLocation.getCity());
						edit.putString("district", amapLocation.getDistrict());
						edit.putString("cityCode", amapLocation.getCityCode());
						edit.putString("adCode", amapLocation.getAdCode());
						// Coordinates are stored as strings, accuracy as a float and time as a
						// long; commit writes synchronously on this thread.
						edit.putFloat("accuracy", amapLocation.getAccuracy());
						edit.putLong("time", amapLocation.getTime());
						edit.commit();
					} catch (Throwable th) {
						th.printStackTrace();
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
