/*
 * Keeps an anchor point and a Rotation, handing the anchor to the rotation as its pivot and the
 * given angle as its angle.
 */
package com.amap.api.navi.model;

public final class NaviCamera {
	private LatLng anchor;
	public Rotation rotation;

	public NaviCamera() {
		rotation = new Rotation();
	}

	public final void setRotation(float angle) {
		rotation.setAngle(angle);
	}

	public final void setAnchor(LatLng anchor) {
		this.anchor = anchor;
		rotation.setPivot(this.anchor);
	}

}
