/*
 * Public entry point for location requests. requestLocation sends "lbs" to LocationEngine when the
 * app key allows LBS, and sends "gps" to the engine's GpsProvider. Any other enabled platform
 * provider goes to LocationManager through one shared LocationForwarder, and those callbacks are
 * kept in this class's listeners vector. removeListener undoes both paths. destroy stops the
 * engine, unregisters the forwarder and pending intents, and clears the singleton.
 */
package com.amap.api.locate;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;

import com.amap.api.locate.util.SettingsHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public final class LocationService {
	private static LocationService instance = null;
	private LocationManager locationManager = null;
	private ArrayList pendingIntents = new ArrayList();
	private Context context;
	private String appKey;
	private SettingsHelper settings;
	private Hashtable hashtableListener = new Hashtable();
	/**
	 * Holders for callbacks served through the forwarder; callbacks routed to the engine live in
	 * LocationEngine.listeners instead.
	 */
	Vector listeners = new Vector();
	private LocationForwarder forwarder = new LocationForwarder(this);
	private LocationEngine engine = null;

	private LocationService(Activity activity) {
		// Only the application context is kept. A null activity throws here, outside the try, and
		// getInstance then returns null.
		Context applicationContext = activity.getApplicationContext();
		try {
			this.context = applicationContext;
			this.settings = SettingsHelper.getInstance(this.context);
			this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
			this.engine = LocationEngine.getInstance(this.context.getApplicationContext(), this.locationManager);
			this.appKey = SettingsHelper.getAppKey(this.context);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * 获取LocationService实例
	 *
	 * @param activity 调用LocationService实例的activity
	 * @return LocationService
	 */
	public static synchronized LocationService getInstance(Activity activity) {
		LocationService locationService = null;
		synchronized (LocationService.class) {
			try {
				// The activity is used only when the first instance is built.
				if (instance == null) {
					instance = new LocationService(activity);
				}
				locationService = instance;
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
		return locationService;
	}

	/**
	 * 销毁引擎
	 */
	public final void destroy() {
		try {
			if (this.engine != null) {
				// Stopping the engine also clears LocationEngine's singleton, so a later
				// requestLocation starts a fresh engine.
				this.engine.stop();
			}
			if (this.hashtableListener != null) {
				this.hashtableListener.clear();
			}
			if (this.listeners != null) {
				this.listeners.clear();
			}
			if (!(this.locationManager == null)) {
				if (!(this.forwarder == null)) {
					this.locationManager.removeUpdates(this.forwarder);
				}
				if (!(this.pendingIntents == null)) {
					for (int i = 0; i < this.pendingIntents.size(); i++) {
						PendingIntent pendingIntent = (PendingIntent) this.pendingIntents.get(i);
						if (pendingIntent != null) {
							this.locationManager.removeUpdates(pendingIntent);
						}
					}
				}
			}
			if (this.pendingIntents != null) {
				this.pendingIntents.clear();
			}
			this.engine = null;
			instance = null;
			this.forwarder = null;
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * 移除回调
	 *
	 * @param locationCallback
	 */
	public final void removeListener(LocationCallback locationCallback) {
		try {
			if (locationCallback != null) {
				if (this.engine != null) {
					this.engine.removeListener(locationCallback);
				}
				// LocationCallback extends LocationListener, so it can be passed to removeUpdates
				// as well.
				this.locationManager.removeUpdates(locationCallback);
			}
			if (this.listeners != null && this.listeners.size() > 0) {
				int size = this.listeners.size();
				for (int i = 0; i < size; i++) {
					ListenerHolder listenerHolder = (ListenerHolder) this.listeners.get(i);
					// As in LocationEngine, i and size step back after a removal so the shifted
					// element is still checked.
					if (locationCallback.equals(listenerHolder.listener)) {
						this.listeners.remove(listenerHolder);
						i--;
						size--;
					}
				}
				// All such callbacks share the forwarder, so it is unregistered only when the last
				// one is gone.
				if (this.listeners.size() == 0 && this.forwarder != null) {
					this.locationManager.removeUpdates(this.forwarder);
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * 请求定位，通过回调获取定位
	 *
	 * @param provider lbs定位：提供字符串"lbs"
	 *                                                gps定位: 提供字符串"gps"
	 * @param callback 设置定位监听,实现LocationCallback接口即可
	 */
	public final void requestLocation(String provider, LocationCallback callback) {
		try {
			if (this.engine == null) {
				this.engine = LocationEngine.getInstance(this.context.getApplicationContext(), this.locationManager);
			}
			// Example: a null provider becomes "lbs"; if the app key fails isLbsAvailable, it
			// becomes "network" and, when that provider is enabled, the forwarder serves it at
			// 1000 ms and 1.0 m.
			String type = provider == null ? "lbs" : provider;
			if (!SettingsHelper.isLbsAvailable(this.appKey) && "lbs".equals(type)) {
				type = "network";
			}
			if ("lbs".equals(type) && SettingsHelper.isLbsAvailable(this.appKey)) {
				this.engine.addListenerAndStart(callback, "lbs");
				return;
			}
			if ("gps".equals(type)) {
				this.engine.addListenerAndStart(callback, "gps");
			} else if (this.locationManager.isProviderEnabled(type)) {
				ListenerHolder listenerHolder = new ListenerHolder(callback);
				this.listeners.add(listenerHolder);
				this.locationManager.requestLocationUpdates(type, 1000, 1.0f, this.forwarder);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
