/*
 * Stand-in for the AMap SDK's com.amap.api.maps.model.Marker. It keeps what it is given: position,
 * icon, anchor, rotation and visibility; remove takes it off its map's list of markers.
 */
package com.amap.api.maps.model;

import com.amap.api.mapcore.MapMarker;

import java.util.List;

public final class Marker {
	private final List<Marker> owner;
	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorU;
	private float anchorV;
	private float rotateAngle = 0.0F;
	private boolean visible;

	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		this.position = options.getPosition();
		this.icon = options.getIcon();
		this.anchorU = options.getAnchorU();
		this.anchorV = options.getAnchorV();
		this.visible = options.isVisible();
	}

	/**
	 * A marker for one the renderer reports (a tap on it); no map keeps it.
	 */
	public Marker(MapMarker delegate) {
		this.owner = null;
		this.visible = delegate.isVisible();
	}

	public void remove() {
		if (this.owner != null) {
			this.owner.remove(this);
		}
	}

	public void setPosition(LatLng position) {
		this.position = position;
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

	/**
	 * Only the angle is kept; the SDK also turns the marker as drawn on the map.
	 */
	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public float getRotateAngle() {
		return this.rotateAngle;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * No info window is ever shown here.
	 */
	public boolean isInfoWindowShown() {
		return false;
	}
}
