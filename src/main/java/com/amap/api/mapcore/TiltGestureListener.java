/*
 * Turns a two-point drag into tilt changes. onTiltBegin stores both points and the slope between
 * them, and it primes the shared changeTilt update with the current zoom and angle. Each onTilt
 * queues that update with a new tiltDelta, but only while tilt is enabled and no scaling or
 * rotation is active. onTiltEnd animates a fresh update unless scaling is active.
 */
package com.amap.api.mapcore;

import android.os.RemoteException;
import com.amap.api.util.TiltGestureHandler;
import com.map.tiles.IntPoint;

final class TiltGestureListener implements TiltGestureHandler{
	private CameraUpdate cameraUpdate;
	private float endX;
	private float endY;
	private Float lastX;
	private Float lastY;
	private MapView mapView;
	private float slope;
	private float startX;
	private float startY;
	private float tiltDelta;

	TiltGestureListener(MapView mapView){
		this.mapView = mapView;
		this.lastX = null;
		this.lastY = null;
		new IntPoint();
		this.tiltDelta = 0.0f;
		this.cameraUpdate = CameraUpdate.newCameraPosition();
	}

	public final void onTiltEnd(){
		if(!this.mapView.isScaling){
			CameraUpdate localCameraUpdate = CameraUpdate.newCameraPosition();
			try {
				this.mapView.animateCamera(localCameraUpdate);
			} catch (RemoteException e){
				e.printStackTrace();
			}
		}
	}

	public final void onTiltBegin(float startX, float startY, float endX, float endY)
	{
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.slope = ((this.endY - this.startY) / (this.endX - this.startX));
		this.lastY = null;
		this.lastX = null;
		MapView.onGestureStart();
		this.cameraUpdate.type = CameraAction.changeTilt;
		this.cameraUpdate.zoomDelta = this.mapView.mapState.getZoom();
		this.cameraUpdate.bearing = this.mapView.mapState.getAngle();
	}

	public final boolean onTilt(float startX, float startY, float endX, float endY)
	{
		try{
			if ((this.mapView.uiSettings.isTiltGesturesEnabled()) && (!this.mapView.isScaling) && (!this.mapView.isRotating)){
				if (this.lastY == null){
					this.lastY = Float.valueOf(endY);
				}
				if (this.lastX == null){
					this.lastX = Float.valueOf(startY);
				}
				float fy1 = this.startY - startY;
				float fy2 = this.endY - endY;
				float fx1 = this.startX - startX;
				float fx2 = this.endX - endX;
				float currentSlope = (endY - startY) / (endX - startX);
				// The move is rejected unless the slope stays within 0.2 of the starting slope,
				// both points moved strictly the same way vertically, and their horizontal moves
				// are not of opposite sign.
				if ((!(Math.abs(this.slope - currentSlope) < 0.2D)) || (((fy1 <= 0.0F) || (fy2 <= 0.0F)) && ((fy1 >= 0.0F) || (fy2 >= 0.0F))) || ((fx1 < 0.0F) || (fx2 < 0.0F)) && ((fx1 > 0.0F) || (fx2 > 0.0F)))
					return false;
				// lastX holds the previous event's startY, so the change is a quarter of the
				// vertical move; for example, 500 then 460 gives 10, and tiltDelta becomes the
				// current tilt minus 10.
				float tiltChange = (this.lastX.floatValue() - startY) / (1.0F + 3.0F);
				this.mapView.prepareTilt();
				this.tiltDelta = (this.mapView.mapState.getTilt() - tiltChange);
				this.cameraUpdate.tiltDelta = this.tiltDelta;

				this.mapView.cameraUpdates.add(this.cameraUpdate);
				this.lastX = Float.valueOf(startY);
				this.lastY =  Float.valueOf(endY);
				return true;
				
			}
			
		} catch (RemoteException e){
			e.printStackTrace();
		}
		// Disabled tilt, active scaling or rotation, or a failing settings query all still return
		// true.
		return true;
	}

	
}
