/*
 * Stand-in for the AMap SDK's com.amap.api.maps.model.Polyline. It keeps its points, width,
 * texture and visibility; remove takes it off its map's list of polylines.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
	private final List<Polyline> owner;
	private final List<LatLng> points;
	private final float width;
	private final BitmapDescriptor customTexture;
	private boolean visible;

	public Polyline(List<Polyline> owner, PolylineOptions options) {
		this.owner = owner;
		this.points = options.getPoints();
		this.width = options.getWidth();
		this.customTexture = options.getCustomTexture();
		this.visible = options.isVisible();
	}

	public void remove() {
		this.owner.remove(this);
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
	 * Stores the flag; the SDK also hides the line.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}
}
