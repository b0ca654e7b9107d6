/*
 * Turns a two-finger twist into bearing changes. onRotateBegin resets state and accepts only when
 * gestures are not locked and the finger span exceeds a quarter of the view width. onRotate then
 * queues the shared changeBearing update. onRotateEnd queues a fresh update if rotation had
 * started, then ends the gesture.
 */
package com.amap.api.mapcore;

import android.os.RemoteException;
import com.amap.api.util.MultiTouchEvent;
import com.amap.api.util.RotateGestureHandler;
import com.map.tiles.IntPoint;

final class RotateGestureListener  implements RotateGestureHandler{
	private CameraUpdate cameraUpdate;
	private MapView mapView;
	private float totalAngleDelta;
	private float mapBearingTarget;
	RotateGestureListener(MapView mapView){
		this.mapView = mapView;
		this.totalAngleDelta = 0.0f;
		this.mapBearingTarget = 0.0f;
		new IntPoint();
		this.cameraUpdate = CameraUpdate.newCameraPosition();
	}

	public final void onRotateEnd(){
		this.totalAngleDelta = 0.0f;
		if (this.mapView.isRotating){
			this.mapView.isRotating = false;
			CameraUpdate localCameraUpdate = CameraUpdate.newCameraPosition();
			this.mapView.cameraUpdates.add(localCameraUpdate);
		}
		this.mapView.onGestureEnd();
	}


	public final boolean onRotate(MultiTouchEvent event){
		if (this.mapView.isGestureLocked){
			return false;
		}
		float angleDelta = event.getRotationDelta();
		this.totalAngleDelta += angleDelta;
		// Until rotation starts, deltas accumulate and are ignored while their total magnitude
		// stays at 30 or below; after that every event applies.
		if ((!this.mapView.isRotating) && (Math.abs(this.totalAngleDelta) <= 30.0F) && (Math.abs(this.totalAngleDelta) <= 350.0F)){
			return true;
		}
		this.mapView.isRotating = true;
		// Only this event's delta is added to the current map angle; for example, angle 90 with
		// delta 2 gives bearing 92.
		this.mapBearingTarget = (angleDelta + this.mapView.mapState.getAngle());
		this.cameraUpdate.bearing = this.mapBearingTarget;
		this.mapView.cameraUpdates.add(this.cameraUpdate);
		this.totalAngleDelta = 0.0F;
		return true;
	}

	public final boolean onRotateBegin(MultiTouchEvent event){
		try {
			if(!mapView.uiSettings.isRotateGesturesEnabled()){
				return false;
			}
			
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		MapView.onGestureStart();
		this.cameraUpdate.type = CameraAction.changeBearing;
		this.mapView.isRotating = false;
		this.totalAngleDelta = 0.0F;
	 	this.mapView.gesturePointerCount = 2;
		// onGestureStart and the pointer count are set even when the gesture is refused; a
		// 1080-wide view needs a span above 270.
		return !this.mapView.isGestureLocked && this.mapView.getWidth() / 4.0F < event.getSpan();
	}
}
