/*
 * Connects plain platform providers, such as network, to client callbacks. LocationService
 * registers it with LocationManager. Each update is wrapped as an AmapLocation with no address
 * fields and passed to every ListenerHolder in the service's listeners vector.
 */
package com.amap.api.locate;

import android.location.Location;
import android.os.Bundle;

final class LocationForwarder implements LocationCallback {
	private LocationService owner;

	LocationForwarder(LocationService service) {
		this.owner = service;
	}

	@Override
	public final void onLocation(AmapLocation location) {
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (location != null) {
			try {
				AmapLocation amapLocation = new AmapLocation(location);
				// Null holders and holders without a listener are skipped; any exception ends
				// delivery for this update.
				for (int i = 0; this.owner.listeners != null && i < this.owner.listeners.size(); i++) {
					if (this.owner.listeners.get(i) != null && ((ListenerHolder) this.owner.listeners.get(i)).listener != null) {
						((ListenerHolder) this.owner.listeners.get(i)).listener.onLocation(amapLocation);
					}
				}
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
