package com.amap.api.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;

import com.zalneren.CoordinateConverter;

/**
 * Singleton run on the engine's LBS thread: while LBS is active it posts the platform's
 * cell/Wi-Fi ("network") fix to the engine's handler, unless GPS has given a fix recently.
 */
public final class LbsProvider implements Runnable {
	private static LbsProvider instance = null;
	private LocationManager locationManager;
	private LocationHandler handler;
	private boolean running = false;

	private LbsProvider(Context context, LocationHandler locationHandler) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.handler = locationHandler;
	}

	static synchronized LbsProvider getInstance(Context context, LocationHandler locationHandler) {
		// Later calls ignore their arguments and return the first instance.
		if (instance == null) {
			instance = new LbsProvider(context, locationHandler);
		}
		return instance;
	}

	final void start() {
		this.running = true;
	}

	final void stop() {
		this.running = false;
	}

	@Override
	public final void run() {
		try {
			// stop() and LocationEngine.lbsActive are seen at most once per second, after the
			// sleep.
			while (this.running && LocationEngine.lbsActive) {
				// A GPS fix younger than one period wins over the network fix.
				if (!LocationEngine.hasLocation || System.currentTimeMillis() - LocationEngine.lastFixTime > 1000) {
					// This may be a cached fix, so the same fix can be posted again each period.
					Location location = this.locationManager.getLastKnownLocation("network");
					if (location != null) {
						// Network fixes are WGS-84 like GPS ones, and are converted the same way.
						double[] convert = CoordinateConverter.convert(location.getLongitude(), location.getLatitude());
						AmapLocation amapLocation = new AmapLocation(location);
						amapLocation.setLatitude(convert[1]);
						amapLocation.setLongitude(convert[0]);
						Message message = new Message();
						message.obj = amapLocation;
						message.what = 100;
						this.handler.sendMessage(message);
					}
				}
				// The sleep matches the one-second freshness window above, so each period posts at
				// most one network fix.
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			// removeListener interrupts the thread once no listener is left.
		} catch (Throwable th) {
			// Any other failure ends the thread after printing; nothing here restarts it.
			th.printStackTrace();
		}
	}
}
