/*
 * Defers a camera move: it keeps a bounds, a target width and height, padding, a duration and a
 * wrapped callback. Its onFinish starts a newLatLngBoundsWithSize animation on the map view from
 * these values and hands the wrapped callback to that animation.
 */
package com.amap.api.mapcore;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Builds a bounds-with-size camera move on onFinish and forwards onCancel to the wrapped callback.
 */
final class AnimationCallback implements AMap.CancelableCallback {
	private int padding;
	private int width;
	private int height;
	private LatLngBounds bounds;
	private MapView mapView;
	private long duration;
	private AMap.CancelableCallback callback;
	
	AnimationCallback(MapView mapView, LatLngBounds bounds, final int width,
			 final int height, int padding, 
			 final long duration, AMap.CancelableCallback callback) {
		this.mapView = mapView;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.duration = duration;
		this.callback = callback;
	}



	public final void onFinish() {
		try {
			CameraUpdate cameraUpdate = CameraUpdate.newCameraPosition();
			cameraUpdate.type = CameraAction.newLatLngBoundsWithSize;
			cameraUpdate.bounds = bounds;
			cameraUpdate.padding = this.padding;
			cameraUpdate.width = this.width;
			cameraUpdate.height = this.height;
			// Any Throwable from building or starting the animation is only printed, so this call
			// sends nothing further to the wrapped callback.
			mapView.animateCameraWithDuration(cameraUpdate, duration, callback);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	public final void onCancel() {
		if(callback != null){
			callback.onCancel();
			
		}
		
	}
}
