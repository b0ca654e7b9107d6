package com.amap.api.mapcore;

/**
 * What a CameraUpdate changes; it decides which of the update's fields are read.
 */
public enum CameraAction {
	/**
	 * Adding or reordering constants changes their ordinal values.
	 */
	none, zoomOut, zoomBy, zoomTo, changeCenter, changeGeoCenterZoomTiltBearing, changeBearing,
	changeTilt, newCameraPosition, newLatLngBounds, newLatLngBoundsWithSize
}
