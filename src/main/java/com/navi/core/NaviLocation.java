package com.navi.core;

/**
 * A position as navigation reports it; matchState is 1 when it was matched onto the route.
 */
public final class NaviLocation {
	public double latitude;
	public double longitude;
	/**
	 * Bearing and speed hold whole numbers only.
	 */
	public int bearing;
	public int speed;
	public int matchState;
}
