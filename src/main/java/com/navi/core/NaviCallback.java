package com.navi.core;

import com.amap.api.navi.model.CameraConfig;

/**
 * What a navigation engine reports, from whichever thread produced it.
 */
public interface NaviCallback {

	/**
	 * 1: a route was planned; 3: the request failed; 4: the service refused it; 5: the answer held
	 * no route; 13 to 19: the service's error (key, privileges, service, parameters, quota).
	 */
	void onStatus(int status);

	/**
	 * Guidance for the current position (simulated or matched).
	 */
	void onNaviInfo(CameraConfig config);

	/**
	 * A prompt to speak; type 1 repeats or ends, type 2 guides.
	 */
	void onText(int type, String text);

	/**
	 * Implementations that touch views must switch to the UI thread themselves, since the calling
	 * thread is not fixed.
	 */
	void onLocation(NaviLocation location);

	void onArrive();

	void onSimulationFinished();
}
