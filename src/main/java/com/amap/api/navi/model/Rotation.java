/*
 * Holds an angle and a pivot point; the setters are package-private, so NaviCamera sets them while
 * code in other packages can only read.
 */
package com.amap.api.navi.model;

public final class Rotation {
	private LatLng pivot;
	private float angle;

	public final float getAngle() {
		return angle;
	}

	final void setAngle(float angle) {
		this.angle = angle;
	}

	final void setPivot(LatLng pivot) {
		this.pivot = pivot;
	}

	public final LatLng getPivot() {
		return pivot;
	}

}
