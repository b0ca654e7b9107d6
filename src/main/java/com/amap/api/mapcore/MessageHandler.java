/*
 * Handles map events on the handler's thread, keyed by message code. These cover auth toasts, move
 * and camera callbacks, visible-bounds recomputation, queued camera updates, animation completion,
 * screenshot compositing, scale and compass refresh, and scroller steps. Queued updates go into
 * the same cameraUpdates list the gesture listeners fill. refreshRender runs before the switch and
 * again after it, except when code 14 finds no pending callback.
 */
package com.amap.api.mapcore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.auth.ApiAuth;
import com.map.tiles.FloatPoint;
import com.map.tiles.IntPoint;
import com.map.tiles.MapTag;

final class MessageHandler extends Handler{
	private MapView mapView;
	MessageHandler(MapView mapView){
		this.mapView = mapView;
	}
	public final void handleMessage(Message msg) {
		// Null messages, and messages that arrive after the view is destroyed, are dropped without
		// any refresh.
		if (msg == null) {
			return;
		}
		if(mapView.isDestroyed){
			return;
		}
		mapView.refreshRender();
		switch (msg.what) {
		case 2:
			Toast.makeText(mapView.context, ApiAuth.authInfo, Toast.LENGTH_SHORT).show();
			break;
		case 20:
			// The start callback fires when the scroller is finished or not flinging, given an
			// observer.
			if (((mapView.scroller.isFinished())
					|| (mapView.scroller.getMode() != 1))
					&& (mapView.moveObserver != null)) {
				mapView.moveObserver.onMoveStart();
			}
			if (mapView.moveObserver != null) {
				mapView.moveObserver.onMoveUpdate();
			}
			break;
		case 14:
			if (mapView.pendingCallback != null) {
				mapView.pendingCallback.onCancel();
				break;
			}
			// With no pending callback this returns and skips the closing refreshRender.
			return;
		case 18:
			// Projects the four screen corners to geographic points, reading y as latitude and x
			// as longitude, and stores the bounds that enclose all four; a view with zero width or
			// height leaves visibleBounds null.
			int i = mapView.getWidth();
			int j = mapView.getHeight();
			if ((i > 0) && (j > 0)) {
				MapTag localIPoint = new MapTag();
				mapView.screenToMapTag(0, 0,localIPoint);
				LatLng topLeft = new LatLng(localIPoint.y, localIPoint.x);
				mapView.screenToMapTag(i, 0,localIPoint);
				LatLng topRight = new LatLng(localIPoint.y, localIPoint.x);
				mapView.screenToMapTag(0, j,localIPoint);
				LatLng bottomLeft = new LatLng(localIPoint.y, localIPoint.x);
				mapView.screenToMapTag(i, j,localIPoint);
				LatLng bottomRight = new LatLng(localIPoint.y, localIPoint.x);
				mapView.visibleBounds = LatLngBounds.builder()
						.include(bottomLeft)
						.include(bottomRight)
						.include(topLeft)
						.include(topRight).build();
			} else {
				mapView.visibleBounds = null;
			}
			break;
		case 11:
			if (mapView.mapLoadedListener != null) {
				mapView.mapLoadedListener.onMapLoaded();
			}
			break;
		case 12:
			CameraUpdate localCameraUpdate = (CameraUpdate) msg.obj;
			if (localCameraUpdate != null) {
				mapView.cameraUpdates.add(localCameraUpdate);
			}
			break;
		case 17:
			// The animation is stopped unless a callback exists and keepAnimationCallback is set.
			// isInAnimationCallback is true only while that callback's onFinish runs. Afterwards
			// the camera change is marked, or applyDeferredCameraChange runs when
			// isCameraChangeDeferred is set.
			if (mapView.animationCallback == null || !mapView.keepAnimationCallback) {
				mapView.stopAnimation();
			}
			if (mapView.animationCallback != null) {
				mapView.isInAnimationCallback = true;
				mapView.animationCallback.onFinish();
				mapView.isInAnimationCallback = false;
			}
			if (!mapView.isCameraChangeDeferred) {
				mapView.markCameraChanged();
				break;
			}
			mapView.applyDeferredCameraChange();
			break;
		case 21:
			if (mapView.mapStatusListener != null) {
				mapView.mapStatusListener
						.onCameraChangeFinish(mapView.getCurrentState());
			}
			break;
		case 15:
			mapView.reloadMapData();
			break;
		case 16:
			// Draws the overlay layer, then the info window's drawing cache at the window's
			// position, onto the screenshot bitmap; the notify, clear, reset and finish calls run
			// whether or not a bitmap arrived.
			Object localObject = (Bitmap) msg.obj;
			if (localObject != null) {
				localObject = new Canvas((Bitmap) localObject);
				if (mapView.overlayLayer != null) {
					mapView.overlayLayer.onDraw((Canvas) localObject);
				}
				if ((mapView.infoWindowView != null) && (mapView.infoWindowMarker != null)) {
					Bitmap bitmap = mapView.infoWindowView.getDrawingCache(true);
					if (bitmap != null) {
						((Canvas) localObject).drawBitmap(bitmap,
								mapView.infoWindowView.getLeft(), mapView.infoWindowView.getTop(),
								new Paint());
					}
				}
				MapView.notifyScreenShot();
				MapView.clearScreenShotBitmap();
			} else {
				MapView.notifyScreenShot();
				MapView.clearScreenShotBitmap();
			}
			MapView.resetScreenShotRequest();
			MapView.finishScreenShot();
			break;
		case 19:
			mapView.updateScale();
			mapView.updateCompass();
			break;
		case 10:
			CameraPosition localGLMapViewStatus = (CameraPosition) msg.obj;
			if ((localGLMapViewStatus != null) && (mapView.cameraChangeListener != null)) {
				mapView.cameraChangeListener.onCameraChange(localGLMapViewStatus);
			}
			break;
		case 13:
			// Acts only while computeScrollOffset reports that the scroller is still moving.
			if ((mapView.scroller != null) && (mapView.scroller.computeScrollOffset()))
				switch (mapView.scroller.getMode()) {
				// In mode 2 the scroller's current velocity readings are sent as zoom, bearing and
				// tilt, together with its current position, in one combined update.
				case 2:
					IntPoint center = new IntPoint(
							mapView.scroller.getCurrX(), mapView.scroller.getCurrY());
					float zoom = mapView.scroller.getCurrVelocityX();
					float bearing = mapView.scroller.getCurrVelocityY();
					float tilt = mapView.scroller.getCurrVelocity();
					CameraUpdate cameraUpdate = CameraUpdate.newCameraPosition();
					cameraUpdate.type = CameraAction.changeGeoCenterZoomTiltBearing;
					cameraUpdate.center = center;
					cameraUpdate.zoomDelta = zoom;
					cameraUpdate.bearing = bearing;
					cameraUpdate.tiltDelta = tilt;
					mapView.scroller.isFinished();
					AnimationState.disableFling();
					mapView.cameraUpdates.add(cameraUpdate);
					break;
				default:
					// A fling step adds the movement since the last step to the screen center, and
					// the map point there becomes the new center; for example, last x 540 and now
					// 500 on a 1080-wide view centers the map on what was at x 500.
					int dx = mapView.scroller.getCurrX()
							- mapView.flingLastX;
					int dy = mapView.scroller.getCurrY() - mapView.flingLastY;
					mapView.flingLastX = mapView.scroller.getCurrX();
					mapView.flingLastY = mapView.scroller.getCurrY();
					FloatPoint screenPoint = new FloatPoint(dx
							+ mapView.getWidth() / 2, dy
							+ mapView.getHeight() / 2);
					FloatPoint mapPoint = new FloatPoint();
					mapView.mapState.fillPoint((int) screenPoint.x, (int)screenPoint.y, mapPoint);
					IntPoint geoPoint = new IntPoint();
					mapView.mapState.projectTo(mapPoint.x, mapPoint.y, geoPoint);
					localObject = CameraUpdate.changeCenter(geoPoint);
					mapView.scroller.isFinished();
					mapView.cameraUpdates.add((CameraUpdate) localObject);
				}
			break;
		default:
			break;
		}
		mapView.refreshRender();
		
	}
}
