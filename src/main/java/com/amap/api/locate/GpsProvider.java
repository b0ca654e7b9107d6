/*
 * Process-wide GPS source for LocationEngine: it registers one GpsListener with the platform
 * LocationManager. The listener reads the settings, app key and handler exposed here on every fix.
 * The first getInstance call fixes the context, manager and handler, and startGps and stopGps then
 * switch updates on and off for that same listener.
 */
package com.amap.api.locate;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.amap.api.locate.util.SettingsHelper;

public final class GpsProvider {
    private static GpsProvider instance = null;
    SettingsHelper settings;
    private LocationManager locationManager = null;
    LocationHandler handler;
    String appKey;
    private LocationListener gpsListener = new GpsListener(this);

    private GpsProvider(Context context, LocationManager locationManager, LocationHandler locationHandler) {
        this.locationManager = locationManager;
        this.handler = locationHandler;
        this.settings = SettingsHelper.getInstance(context);
        this.appKey = SettingsHelper.getAppKey(context);
    }

    /**
     * Once the instance exists, the arguments of later calls are ignored.
     */
    static synchronized GpsProvider getInstance(Context context, LocationManager locationManager, LocationHandler locationHandler) {
        GpsProvider gpsProvider;
        synchronized (GpsProvider.class) {
            if (instance == null) {
                instance = new GpsProvider(context, locationManager, locationHandler);
            }
            gpsProvider = instance;
        }
        return gpsProvider;
    }

    final void startGps() {
        try {
            // If GPS is disabled, no request is made and no error is reported; 1000 ms and 1.0 m
            // are the minimum time and distance between updates.
            if (this.locationManager.isProviderEnabled("gps")) {
                this.locationManager.requestLocationUpdates("gps", 1000, 1.0f, this.gpsListener);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    final void stopGps() {
        this.locationManager.removeUpdates(this.gpsListener);
    }
}
