/*
 * Stand-in for the AMap SDK's com.amap.api.maps.AMap, the map object (the renderer is not rebuilt).
 * It keeps what it is given: the markers and polylines added and not yet removed, in the order they
 * were added, and, through its MapView, the camera. Nothing is drawn.
 */
package com.amap.api.maps;

import com.amap.api.mapcore.CameraUpdate;
import com.amap.api.mapcore.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final MapView mapView;
	private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();

	public AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this.markers, options);
		this.markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this.polylines, options);
		this.polylines.add(polyline);
		return polyline;
	}

	public void moveCamera(CameraUpdate update) {
		this.mapView.moveCamera(update);
	}

	/**
	 * There is no animation: the camera is where the update puts it at once.
	 */
	public void animateCamera(CameraUpdate update) {
		this.mapView.moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return this.mapView.getCameraPosition();
	}

	public List<Marker> getMarkers() {
		return this.markers;
	}

	public List<Polyline> getPolylines() {
		return this.polylines;
	}
}
