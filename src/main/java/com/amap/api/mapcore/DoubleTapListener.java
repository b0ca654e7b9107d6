/*
 * Zooms the map in one level around a double-tapped point by animating a zoomBy update. It skips
 * the zoom when zoom gestures are off, more than one pointer is tracked, or zoom equals the
 * maximum, and it reports every double tap as consumed.
 */
package com.amap.api.mapcore;

import android.graphics.Point;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapListener  implements GestureDetector.OnDoubleTapListener{
	private MapView mapView;
	DoubleTapListener(MapView mapView){
		this.mapView = mapView;
	}

	public final boolean onDoubleTap(MotionEvent event){
    	try {
			// If reading the setting throws, the tap goes ahead as if zooming were enabled.
			if(!mapView.uiSettings.isZoomGesturesEnabled()){
				return true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if(this.mapView.gesturePointerCount > 1){
			return true;
		}
		// This is set before the max-zoom check, so the following onDown skips stopping the
		// scroller.
		mapView.isDoubleTapped = true;
		float zoom = this.mapView.mapState.getZoom();
		if(zoom == MapView.getMaxZoomLevel()){
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		Point point = new Point((int)x, (int)y);
		CameraUpdate cameraUpdate = CameraUpdate.newCameraPosition();
		cameraUpdate.type = CameraAction.zoomBy;
		cameraUpdate.zoomDelta = 1.0F;
		cameraUpdate.point = point;
		try {
			this.mapView.animateCamera(cameraUpdate);
		} catch (RemoteException e){
			e.printStackTrace();
		}
		return true;
	}

	public final boolean onDoubleTapEvent(MotionEvent event){
		return false;
	}


	public final boolean onSingleTapConfirmed(MotionEvent event){
		return false;
	}
}
