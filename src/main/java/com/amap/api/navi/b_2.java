package com.amap.api.navi;

import com.amap.api.navi.model.Rotation;

/**
 * The app's listener of navigation; AMapNavi calls it on the main thread.
 */
public interface b_2 {

	/**
	 * Navigation started (simulated or with GPS).
	 */
	void a();

	/**
	 * A prompt to speak.
	 */
	void a(String text);

	/**
	 * A position (the pivot) and its heading in degrees (the angle): a GPS fix, or while
	 * navigating the matched or simulated position.
	 */
	void a(Rotation location);

	/**
	 * Navigation stopped.
	 */
	void b();

	/**
	 * Arrived at the destination.
	 */
	void c();

	/**
	 * Simulated navigation ended.
	 */
	void d();

	/**
	 * A route was planned (AMapNavi.getRouteData()).
	 */
	void e();

	/**
	 * Planning a route failed.
	 */
	void f();

	/**
	 * The guidance was updated; reported while the setting f is on.
	 */
	void g();

	/**
	 * GPS was switched off.
	 */
	void h();
}
