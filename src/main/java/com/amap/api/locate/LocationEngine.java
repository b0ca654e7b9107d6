/*
 * Coordinates the GPS and LBS sources behind one listener list. LocationService adds callbacks
 * here, the providers post fixes to a shared LocationHandler, and the handler delivers them to
 * each ListenerHolder in the static listeners vector. Several fields are static so that providers
 * and the handler can update hasLocation and lastFixTime without an engine reference. stop clears
 * the singleton, so the next getInstance builds a fresh engine.
 */
package com.amap.api.locate;

import android.content.Context;
import android.location.LocationManager;

import java.util.Vector;

public final class LocationEngine {
	private static LocationEngine instance = null;
	private static LbsProvider lbsProvider = null;
	static Vector listeners = null;
	private static GpsProvider gpsProvider = null;
	static boolean hasLocation = false;
	static boolean lbsActive = true;
	private LocationHandler handler = null;
	static long lastFixTime;
	private Thread lbsThread;
	private static boolean useGps = true;
	Context context;
	AmapLocation lastLocation;

	private LocationEngine(Context context, LocationManager locationManager) {
		this.context = context;
		listeners = new Vector();
		this.handler = new LocationHandler(this);
		lbsProvider = LbsProvider.getInstance(context, this.handler);
		gpsProvider = GpsProvider.getInstance(context, locationManager, this.handler);
	}

	static synchronized LocationEngine getInstance(Context context, LocationManager locationManager) {
		LocationEngine locationEngine;
		synchronized (LocationEngine.class) {
			if (instance == null) {
				instance = new LocationEngine(context, locationManager);
			}
			locationEngine = instance;
		}
		return locationEngine;
	}

	static void setHasLocation() {
		hasLocation = true;
	}

	final synchronized void stop() {
		if (gpsProvider != null) {
			gpsProvider.stopGps();
			gpsProvider = null;
		}
		if (lbsProvider != null) {
			lbsProvider.stop();
			lbsProvider = null;
		}
		if (listeners != null) {
			listeners.clear();
		}
		hasLocation = false;
		this.lbsThread = null;
		instance = null;
	}

	/**
	 * Drops every holder that wraps the callback; stepping i and size back after a removal keeps
	 * the scan on the element that shifted into the freed index. When no listeners remain, GPS
	 * stops and the LBS thread is interrupted, unless stop already cleared gpsProvider.
	 */
	final void removeListener(LocationCallback locationCallback) {
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			ListenerHolder listenerHolder = (ListenerHolder) listeners.get(i);
			if (locationCallback.equals(listenerHolder.listener)) {
				listeners.remove(listenerHolder);
				i--;
				size--;
			}
		}
		if (gpsProvider == null) {
			return;
		}
		if (listeners.size() == 0) {
			gpsProvider.stopGps();
			hasLocation = false;
			lbsActive = false;
			if (this.lbsThread != null) {
				this.lbsThread.interrupt();
				this.lbsThread = null;
			}
		}
	}

	final void addListenerAndStart(LocationCallback locationCallback, String provider) {
		if (locationCallback != null) {
			ListenerHolder listenerHolder = new ListenerHolder(locationCallback);
			listeners.add(listenerHolder);
		}
		// A provider other than "gps" or "lbs" only registers the callback. For "lbs", one
		// LbsProvider thread is created and reused while lbsThread is set.
		if ("gps".equals(provider)) {
			gpsProvider.startGps();
		} else if ("lbs".equals(provider)) {
			if (useGps) {
				gpsProvider.startGps();
			}
			lbsProvider.start();
			lbsActive = true;
			if (this.lbsThread == null) {
				this.lbsThread = new Thread(lbsProvider);
				this.lbsThread.start();
			}
		}
	}
}
