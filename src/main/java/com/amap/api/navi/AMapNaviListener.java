package com.amap.api.navi;

import com.amap.api.navi.model.Rotation;

/**
 * The app's listener of navigation; AMapNavi calls it on the main thread.
 */
public interface AMapNaviListener {

	/**
	 * Navigation started (simulated or with GPS).
	 */
	void onStartNavi();

	/**
	 * A prompt to speak.
	 */
	void onText(String text);

	/**
	 * A position (the pivot) and its heading in degrees (the angle): a GPS fix, or while
	 * navigating the matched or simulated position.
	 */
	void onLocation(Rotation location);

	/**
	 * Navigation stopped.
	 */
	void onStopNavi();

	/**
	 * Arrived at the destination.
	 */
	void onArrive();

	/**
	 * Simulated navigation ended.
	 */
	void onSimulationFinished();

	/**
	 * A route was planned (AMapNavi.getRouteData()).
	 */
	void onCalculateRouteSuccess();

	/**
	 * Planning a route failed.
	 */
	void onCalculateRouteFailure();

	/**
	 * The guidance was updated; reported while the NaviSetting is on.
	 */
	void onNaviInfoUpdate();

	/**
	 * GPS was switched off.
	 */
	void onGpsDisabled();
}
