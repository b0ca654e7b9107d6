/*
 * Turns single-finger gestures into map actions. onDown stops any running scroller motion and
 * records the geographic point under the finger. onScroll then queues center changes that keep
 * that point under the finger. onFling starts the scroller, and MessageHandler turns each scroller
 * step into a center change through the shared flingLastX and flingLastY. Taps go to the info
 * window, then a marker, then the map. The isScrolling, isDoubleTapped and gesturePointerCount
 * flags on the map view are shared with the double-tap, scale and rotate listeners.
 */
package com.amap.api.mapcore;

import android.graphics.Rect;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.amap.api.maps.model.Marker;
import com.map.tiles.FloatPoint;
import com.map.tiles.IntPoint;

final class GestureListenerImpl implements GestureDetector.OnGestureListener {
	/**
	 * The same instance is queued on every scroll; its center always points at scrollPoint, which
	 * each scroll overwrites in place.
	 */
	private CameraUpdate cameraUpdate;
	private FloatPoint downPoint;
	private MapView mapView;
	private IntPoint lastPoint;
	private IntPoint scrollPoint;

	GestureListenerImpl(MapView mapView) {
		this.mapView = mapView;
		this.downPoint = new FloatPoint();
		this.lastPoint = new IntPoint();
		this.scrollPoint = new IntPoint();
		this.cameraUpdate = CameraUpdate.changeCenter(this.scrollPoint);
	}

	public final boolean onDown(MotionEvent event) {
		mapView.isScrolling = false;
		// Skipped when a preceding double tap set isDoubleTapped; otherwise a running scroller is
		// forced to finish, the animation is stopped and its callback is cancelled.
		if ((!mapView.isDoubleTapped) && (!mapView.scroller.isFinished())) {
			mapView.scroller.forceFinished();
			mapView.stopAnimation();
			if (mapView.animationCallback != null) {
				mapView.animationCallback.onCancel();
			}
			mapView.markCameraChanged();
		}
		mapView.isDoubleTapped = false;
		// Scale and rotate begin set this to 2, and scrolling and double-tap zoom refuse to act
		// while it exceeds 1.
		mapView.gesturePointerCount = 0;
		this.downPoint.x = event.getX();
		this.downPoint.y = event.getY();
		mapView.screenToGeoPoint((int) this.downPoint.x, (int) this.downPoint.y, this.lastPoint);
		return true;
	}

	public final boolean onFling(MotionEvent downEvent,
			MotionEvent moveEvent, float velocityX, float velocityY) {
		mapView.isScrolling = false;
		try {
			if(!mapView.uiSettings.isScrollGesturesEnabled()){
				return true;
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		// A fling is ignored during a multi-touch gesture, or when its down event came within 30
		// ms of that gesture's end.
		if ((!mapView.multiTouchTracker.isInProgress())
				&& (downEvent.getEventTime() - mapView.multiTouchTracker.getEndTime() >= 30L)) {
			int i = mapView.getMapWidth();
			int j = mapView.getMapHeight();
			// For a 1080x1920 map the fling starts at (540, 960) and may travel ±2160 by ±3840; a
			// velocity of 1000 becomes -600, reversed and scaled to three fifths.
			int rangeX = i << 1;
			int rangeY = j << 1;
			mapView.flingLastX = (i / 2);
			mapView.flingLastY = (j / 2);
			mapView.markCameraChanged();
			mapView.scroller.startFling(mapView.flingLastX, mapView.flingLastY, (int) -velocityX * 3 / 5,
					(int) -velocityY * 3 / 5, -rangeX, rangeX, -rangeY, rangeY);
			if (mapView.moveObserver != null) {
				mapView.moveObserver.onMoveStart();
			}
		}
		return true;
	}

	public final void onLongPress(MotionEvent event) {
		mapView.isScrolling = false;
		MapView.handleLongPress(mapView.overlayManager.findItemAt(event));
		MapView.notifyLongPress();
		MapView.finishLongPress();
	}

	public final boolean onScroll(MotionEvent downEvent,
			MotionEvent moveEvent, float distanceX, float distanceY) {
		mapView.isScrolling = true;
		if (((!mapView.scroller.isFinished()) && (mapView.scroller.getMode() == 1))
				|| (mapView.multiTouchTracker.isInProgress())
				|| (moveEvent.getEventTime() - mapView.multiTouchTracker.getEndTime() < 30L)) {
			mapView.isScrolling = false;
		} else {
			if (moveEvent.getPointerCount() >= 2) {
				mapView.isScrolling = false;
			} else {
				try {
					if(!mapView.uiSettings.isScrollGesturesEnabled()){
						mapView.isScrolling = false;
						return true;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				if (mapView.gesturePointerCount > 1) {
					mapView.isScrolling = false;
				} else {
					IntPoint curPoint = new IntPoint();
					mapView.screenToGeoPoint((int) moveEvent.getX(),
							(int) moveEvent.getY(), curPoint);

					// lastPoint stays at the down position, so the center shifts by the offset
					// between it and the point now under the finger; for example, down at x 1000,
					// now 1040, with center 2000 gives center 1960.
					int dx = this.lastPoint.x - curPoint.x;
					int dy = this.lastPoint.y - curPoint.y;
					IntPoint center = new IntPoint();
					mapView.mapState.fillRegion(center);
					this.scrollPoint.x = (dx + center.x);
					this.scrollPoint.y = (dy + center.y);
					this.cameraUpdate.center = this.scrollPoint;
					mapView.cameraUpdates.add(this.cameraUpdate);
				}
			}
		}

		return true;
	}

	public final void onShowPress(MotionEvent event) {
	}

	public final boolean onSingleTapUp(MotionEvent event) {
		mapView.isScrolling = false;
		MapView.notifySingleTap();
		try {
			if (mapView.infoWindowView != null) {
				Rect infoWindowRect = new Rect(mapView.infoWindowView.getLeft(),
						mapView.infoWindowView.getTop(), mapView.infoWindowView.getRight(),
						mapView.infoWindowView.getBottom());
				if (MapOverlayView.containsPoint(infoWindowRect,
						(int) event.getX(),
						(int) event.getY())) {
					MapView.notifyInfoWindowClick();
					return true;
				}
			}
			if (mapView.overlayManager.selectItemAt(event)) {
				MapMarker marker = mapView.overlayManager.getSelectedItem();
				if ((marker != null) && (marker.isVisible())) {
					new Marker(marker);
					MapView.notifyMarkerClick();
					mapView.overlayManager.setSelectedItem(marker);
				}
			} else {
				MapView.notifyMapClick();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}

}
