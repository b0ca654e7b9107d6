/*
 * Turns pinch gestures into absolute zoomTo updates. onScaleBegin captures the current zoom.
 * onScale queues that base plus the logarithm of the scale factor, clamped. onScaleEnd queues a
 * fresh update if scaling had started, then ends the gesture.
 */
package com.amap.api.mapcore;

import android.os.RemoteException;
import android.view.ScaleGestureDetector;
import com.amap.api.util.MapUtils;
import com.map.tiles.IntPoint;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	private CameraUpdate cameraUpdate;
	private MapView mapView;
	private float zoomAccum;

	ScaleListener(MapView mapView) {
		this.mapView = mapView;
		this.zoomAccum = 0.0f;
		new IntPoint();
		this.cameraUpdate = CameraUpdate.newCameraPosition();
	}

	public final boolean onScale(ScaleGestureDetector detector) {
		if (!mapView.isGestureLocked){
			float scaleFactor = detector.getScaleFactor();
			// Scaling starts once the factor leaves the range 0.92 to 1.08; for example, 1.05 is
			// ignored and 1.10 starts it, and after that every event applies.
			if ((mapView.isScaling) || (scaleFactor > 1.08D) || (scaleFactor < 0.92D)) {
				mapView.isScaling = true;
				float fzoom = (float) (Math.log(scaleFactor) / MapView.ZOOM_LOG_BASE);
				this.cameraUpdate.zoomDelta = MapUtils.clampZoom(zoomAccum
						+ fzoom);
				mapView.cameraUpdates.add(this.cameraUpdate);
			}
		}
		
		// Returning false makes the detector keep accumulating, so the factor stays relative to
		// the gesture's starting span.
		return false;
	}

	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		try {
			if(!mapView.uiSettings.isZoomGesturesEnabled()){
				return false;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		this.mapView.gesturePointerCount = 2;
		if (this.mapView.isGestureLocked){
			return false;
		}
		MapView.onGestureStart();
		this.cameraUpdate.type = CameraAction.zoomTo;
		this.mapView.isScaling = false;
		this.zoomAccum = this.mapView.mapState.getZoom();
		return true;
	}

	public final void onScaleEnd(ScaleGestureDetector detector) {
		this.zoomAccum = 0.0F;
		if (mapView.isScaling) {
			mapView.isScaling = false;
			CameraUpdate localCameraUpdate = CameraUpdate.newCameraPosition();
			mapView.cameraUpdates.add(localCameraUpdate);
		}
		mapView.onGestureEnd();
	}
}
