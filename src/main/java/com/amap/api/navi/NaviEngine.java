package com.amap.api.navi;

import android.location.Location;

/**
 * A navigation engine: plans routes, follows location fixes along them and simulates them.
 */
public interface NaviEngine {

	void onNaviInfoUpdate(int arg0, double arg1, double arg2, double arg3, double arg4, int arg5,
			int arg6, int arg7, int arg8, int arg9, int arg10);

	/**
	 * Plans the route again from the last origin; 1 when a request went out, else 0.
	 */
	int queryRoute(int mode, int strategy);

	/**
	 * A request's outcome: message 1 answered, 2 failed.
	 */
	void onRouteEvent(int requestType, int responseCode, int message);

	/**
	 * AMapNavi calls this only while navigating with GPS.
	 */
	void onLocationChanged(Location location);

	/**
	 * AMapNavi reports a start only when this returns 1.
	 */
	int startSimulation();

	/**
	 * As with simulation, only a result of 1 counts as started.
	 */
	int startNavigation();

	void stopSimulation();

	/**
	 * Says the prompt for the current position again; 1 when there was one.
	 */
	int notifyGuide();
}
