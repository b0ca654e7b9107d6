/*
 * Receives GPS fixes from the platform LocationManager and wraps each one in an AmapLocation. It
 * posts the result as message 100 to the owning GpsProvider's LocationHandler, which passes it to
 * the registered callbacks. Coordinates go through CoordinateConverter only when the owner has
 * settings and its app key passes the LBS availability check; otherwise the raw fix is kept. Each
 * fix also sets the engine's static hasLocation flag and lastFixTime. Provider status events are
 * ignored.
 */
package com.amap.api.locate;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;

import com.amap.api.locate.util.SettingsHelper;
import com.zalneren.CoordinateConverter;

final class GpsListener implements LocationListener {
	private GpsProvider owner;

	GpsListener(GpsProvider gpsProvider) {
		this.owner = gpsProvider;
	}

	@Override
	public final void onLocationChanged(Location location) {
		try {
			LocationEngine.setHasLocation();
			LocationEngine.lastFixTime = System.currentTimeMillis();
			AmapLocation amapLocation = null;
			try {
				if (!(this.owner.settings == null || !SettingsHelper.isLbsAvailable(this.owner.appKey))) {
					// convert returns longitude at index 0 and latitude at index 1, which is the
					// order the setters below read.
					double[] convert = CoordinateConverter.convert(location.getLongitude(), location.getLatitude());
					amapLocation = new AmapLocation(location);
					amapLocation.setLatitude(convert[1]);
					amapLocation.setLongitude(convert[0]);
				} else {
					amapLocation = new AmapLocation(location);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The fix is always forwarded, converted or not
				Message message = new Message();
				message.obj = amapLocation;
				// LocationHandler acts only on what 100; obj stays null if building the location
				// threw.
				message.what = 100;
				if (this.owner.handler != null) {
					this.owner.handler.sendMessage(message);
				}
				LocationEngine.hasLocation = true;
				LocationEngine.lastFixTime = System.currentTimeMillis();
			}
		} catch (Throwable th) {
			th.printStackTrace();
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
