/*
 * Stand-in for the AMap SDK's com.amap.api.maps.model.PolylineOptions: what a new polyline starts
 * with. The SDK's defaults: width 10, visible.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private float width = 10.0F;
	private BitmapDescriptor customTexture;
	private boolean visible = true;

	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points) {
			this.points.add(point);
		}
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions setCustomTexture(BitmapDescriptor customTexture) {
		this.customTexture = customTexture;
		return this;
	}

	public List<LatLng> getPoints() {
		return this.points;
	}

	public float getWidth() {
		return this.width;
	}

	public BitmapDescriptor getCustomTexture() {
		return this.customTexture;
	}

	/**
	 * This is always true in this stub, because it has no visible(boolean) setter, unlike the
	 * SDK's PolylineOptions.
	 */
	public boolean isVisible() {
		return this.visible;
	}
}
