/*
 * Handles touches on the compass needle, but only while the controller reports the compass as
 * enabled. A press shows the touched bitmap. A release restores the normal bitmap and moves the
 * camera to the same target and zoom, with both remaining angles set to 0.
 */
package com.amap.api.mapcore;

import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

final class CompassTouchListener implements View.OnTouchListener {
	private CompassView owner;

	CompassTouchListener(final CompassView compassView) {
		this.owner = compassView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		try {
			if (owner.controller.isCompassEnabled()) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					owner.needleView.setImageBitmap(owner.touchedBitmap);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					owner.needleView.setImageBitmap(owner.normalBitmap);
					CameraPosition cameraPosition = owner.controller.getCameraPosition();
					LatLng latLng = cameraPosition.target;
					float zoom = cameraPosition.zoom;
					CameraPosition position = new CameraPosition(latLng, zoom,
							0.0f, 0.0f);
					CameraUpdate updateCamera = CameraUpdate
							.newCameraPosition(position);
					owner.controller.moveCamera(updateCamera);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Returning false leaves the event unconsumed, so the ImageView's own click handling still
		// runs.
		return false;
	}
}
