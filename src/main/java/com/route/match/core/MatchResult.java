package com.route.match.core;

import com.amap.api.navi.model.LatLng;

/**
 * Where a location fix lies on the route: the matched point, the segment (the index of its first
 * turn-list point) and the step, the bearing of the segment and the allowance for prompts (the
 * speed); offRoute and arrived report leaving the route and reaching its end.
 */
public final class MatchResult {
	/**
	 * Until a setter runs, point is null, the numbers are 0 and both flags are false.
	 */
	private LatLng point;
	private int bearing;
	/**
	 * Nothing here checks that the segment and step indexes agree with each other or with the
	 * route.
	 */
	private int segmentIndex;
	private int stepIndex;
	/**
	 * Per the class description, this holds the speed-based allowance for prompts.
	 */
	private int radius;
	private boolean offRoute;
	private boolean arrived;

	public LatLng getPoint() {
		return point;
	}

	public void setPoint(LatLng point) {
		this.point = point;
	}

	public int getBearing() {
		return bearing;
	}

	public void setBearing(int bearing) {
		this.bearing = bearing;
	}

	public int getSegmentIndex() {
		return segmentIndex;
	}

	public void setSegmentIndex(int segmentIndex) {
		this.segmentIndex = segmentIndex;
	}

	public int getStepIndex() {
		return stepIndex;
	}

	public void setStepIndex(int stepIndex) {
		this.stepIndex = stepIndex;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setOffRoute(boolean offRoute) {
		this.offRoute = offRoute;
	}

	public boolean isArrived() {
		return arrived;
	}

	public void setArrived(boolean arrived) {
		this.arrived = arrived;
	}
}
