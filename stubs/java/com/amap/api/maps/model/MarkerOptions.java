/*
 * Stand-in for the AMap SDK's com.amap.api.maps.model.MarkerOptions: what a new marker starts with.
 * The SDK's defaults: anchor at the bottom centre (0.5, 1), visible.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorU = 0.5F;
	private float anchorV = 1.0F;
	private boolean visible = true;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public LatLng getPosition() {
		return this.position;
	}

	public BitmapDescriptor getIcon() {
		return this.icon;
	}

	public float getAnchorU() {
		return this.anchorU;
	}

	public float getAnchorV() {
		return this.anchorV;
	}

	public boolean isVisible() {
		return this.visible;
	}
}
