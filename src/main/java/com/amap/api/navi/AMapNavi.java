package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.guide.WalkNavigator;
import com.amap.api.navi.model.CameraConfig;
import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.NaviCamera;
import com.amap.api.navi.model.RouteData;
import com.amap.api.navi.model.Rotation;
import com.navi.core.NaviCallback;
import com.navi.core.NaviLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The navigator the app holds: joins WalkNavigator (it is the engine's ResponseListener and
 * NaviCallback) and the GPS to the app's AMapNaviListener objects, called on the main thread.
 * There is one for the process, as the engine's request threads and route matcher keep the
 * listener they were first given; it works with the context last handed to getInstance.
 */
public final class AMapNavi implements ResponseListener, NaviCallback, LocationListener {

	private interface Call {
		void on(AMapNaviListener listener);
	}

	private static AMapNavi instance = null;
	private Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
	/**
	 * Starts true to match NaviSetting's default.
	 */
	private volatile boolean naviInfoReported = true;
	/**
	 * While navigating with GPS the fixes go to the engine, which reports them matched.
	 */
	private boolean gpsNavigating = false;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		// Each call replaces the stored context; the application context keeps no activity alive.
		instance.context = context.getApplicationContext();
		return instance;
	}

	private WalkNavigator engine() {
		// WalkNavigator keeps the listener it was first given, and passing this is only sound
		// because there is one AMapNavi.
		return WalkNavigator.getInstance(this.context, this, this);
	}

	public final void addListener(AMapNaviListener listener) {
		this.listeners.add(listener);
	}

	public final void removeListener(AMapNaviListener listener) {
		this.listeners.remove(listener);
	}

	public final void setNaviSetting(NaviSetting setting) {
		// A setting holding null throws on unboxing.
		this.naviInfoReported = setting.getNaviInfoReported().booleanValue();
	}

	/**
	 * Fixes come at most every 1000 ms with no minimum distance, on the main looper, so
	 * onLocationChanged runs on the main thread.
	 */
	public final void startGPS() {
		((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
	}

	/**
	 * Removing updates that were never requested does nothing, so destroy can always call this.
	 */
	public final void stopGPS() {
		((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	/**
	 * Asks for a route from one point to the other: route type 0 drives, any other walks. The
	 * answer comes as AMapNaviListener.onCalculateRouteSuccess() or onCalculateRouteFailure().
	 */
	public final void calculateRoute(int routeType, LatLng from, LatLng to) {
		WalkNavigator engine = engine();
		engine.initRequestUrl(routeType);
		engine.setDestination(to.getLongitude(), to.getLatitude());
		engine.requestRoute(from);
	}

	/**
	 * The planned route; null before one was planned.
	 */
	public final RouteData getRouteData() {
		return engine().getRoute() == null ? null : engine().getRoute().data;
	}

	/**
	 * Navigates the planned route, simulated or following the GPS fixes.
	 */
	public final void startNavi(boolean simulated) {
		// Set before the engine starts, so the first fixes already go to it.
		this.gpsNavigating = !simulated;
		int started = simulated ? engine().startSimulation() : engine().startNavigation();
		// Any result other than 1 posts nothing.
		if (started == 1) {
			post(listener -> listener.onStartNavi());
		}
	}

	public final void stopNavi() {
		this.gpsNavigating = false;
		engine().stopSimulation();
		// onStopNavi is posted even if nothing was navigating.
		post(listener -> listener.onStopNavi());
	}

	/**
	 * Stops the GPS, releases the engine and forgets the listeners and the setting, as a new
	 * navigator would start.
	 */
	public final void destroy() {
		stopGPS();
		this.gpsNavigating = false;
		this.naviInfoReported = true;
		// Posts that are queued but not yet run find the list empty after the clear and reach no
		// listener.
		engine().release();
		this.listeners.clear();
	}

	private void post(final Call call) {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				// The list is read when the runnable runs, not when it is posted; the
				// copy-on-write list lets listeners remove themselves while the loop runs.
				for (AMapNaviListener listener : listeners) {
					call.on(listener);
				}
			}
		});
	}

	private void postLocation(double latitude, double longitude, float bearing) {
		NaviCamera camera = new NaviCamera();
		camera.setAnchor(new LatLng(latitude, longitude));
		camera.setRotation(bearing);
		// Only the rotation reaches listeners; the camera is dropped.
		final Rotation location = camera.rotation;
		post(listener -> listener.onLocation(location));
	}

	@Override
	public final void onLocationChanged(Location location) {
		// A raw fix goes only to the engine, which reports the matched position back through
		// onLocation.
		if (this.gpsNavigating) {
			engine().onLocationChanged(location);
		} else {
			postLocation(location.getLatitude(), location.getLongitude(), location.getBearing());
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		post(listener -> listener.onGpsDisabled());
	}

	@Override
	public final void onResponse(int type, byte[] data, int length) {
		engine().onRouteResult(type, data, length);
	}

	@Override
	public final void onRequestStatus(int type, int status) {
		// The response code is always 0; only the status is passed on.
		engine().onRouteEvent(type, 0, status);
	}

	@Override
	public final void onStatus(int status) {
		// Any status other than 1 counts as a failure.
		if (status == 1) {
			post(listener -> listener.onCalculateRouteSuccess());
		} else {
			post(listener -> listener.onCalculateRouteFailure());
		}
	}

	@Override
	public final void onNaviInfo(CameraConfig config) {
		// The position is posted on every update; the setting gates only onNaviInfoUpdate.
		postLocation(config.latitude, config.longitude, config.bearing);
		if (this.naviInfoReported) {
			post(listener -> listener.onNaviInfoUpdate());
		}
	}

	@Override
	public final void onText(int type, final String text) {
		// type is dropped; listeners get only the text.
		post(listener -> listener.onText(text));
	}

	@Override
	public final void onLocation(NaviLocation location) {
		postLocation(location.latitude, location.longitude, location.bearing);
	}

	@Override
	public final void onArrive() {
		post(listener -> listener.onArrive());
	}

	@Override
	public final void onSimulationFinished() {
		post(listener -> listener.onSimulationFinished());
	}
}
