package com.amap.api.maps.model;

/**
 * A map position in degrees; immutable. The navigation model keeps its own mutable, parcelable
 * pair (navi.model.LatLng) and converts to this one where it draws on the map.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Values are stored as given, with no range check or wrapping.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
