package com.amap.api.mapcore;

/**
 * Builds a bounds-with-size camera move on a and forwards b to the wrapped callback.
 */
final class AnimationCallback implements com.amap.api.maps.b {
	private int padding;
	private int width;
	private int height;
	private com.amap.api.maps.a.g bounds;
	private MapView mapView;
	private long duration;
	private com.amap.api.maps.b callback;
	
	AnimationCallback(MapView mapView, com.amap.api.maps.a.g bounds, final int width,
			 final int height, int padding, 
			 final long duration, com.amap.api.maps.b callback) {
		this.mapView = mapView;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.duration = duration;
		this.callback = callback;
	}



	/**
	 * Any failure while building or starting the animation is printed and swallowed, so callers
	 * never see it.
	 */
	public final void a() {
		try {
			CameraUpdate cameraUpdate = CameraUpdate.create();
			cameraUpdate.action = CameraAction.newLatLngBoundsWithSize;
			cameraUpdate.bounds = bounds;
			cameraUpdate.padding = this.padding;
			cameraUpdate.width = this.width;
			cameraUpdate.height = this.height;
			mapView.animateCameraWithDuration(cameraUpdate, duration, callback);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null wrapped callback makes this a no-op.
	 */
	public final void b() {
		if(callback != null){
			callback.b();
			
		}
		
	}
}
