/*
 * Stand-in for the AMap SDK's map view (the GL surface that renders the map). The renderer and its
 * native projection are not rebuilt: this is a plain View holding the state the map core reads and
 * writes, the camera it is given and the AMap stand-in that keeps the markers and polylines. Nothing
 * is drawn, no touch reaches the map core's gesture listeners and there is no projection
 * (mapState is null; the screen/map/geo conversions leave their points as they are).
 */
package com.amap.api.mapcore;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.RemoteException;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.util.MultiTouchEvent;
import com.map.tiles.FloatPoint;
import com.map.tiles.IntPoint;
import com.map.tiles.MapProjection;
import com.map.tiles.MapTag;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapView extends View implements OverlayController {

	/**
	 * Each zoom level doubles the scale, so a pinch of scale s changes the zoom by log(s) / log(2).
	 */
	static final double ZOOM_LOG_BASE = Math.log(2.0D);

	interface MoveObserver {
		void onMoveStart();

		void onMoveUpdate();
	}

	interface MessageListener {
		void onMessage();
	}

	/**
	 * Draws the map's shapes onto a screenshot; there are none to draw here.
	 */
	static final class OverlayLayer {
		void onDraw(Canvas canvas) {
		}
	}

	Context context;
	boolean isDestroyed = false;
	AnimationState scroller;
	MapOverlayView overlayManager;
	MessageHandler messageHandler;
	MultiTouchEvent multiTouchTracker = new MultiTouchEvent();
	UiSettings uiSettings = new UiSettings();
	MapProjection mapState = null;
	OverlayLayer overlayLayer = null;
	List<CameraUpdate> cameraUpdates = new CopyOnWriteArrayList<CameraUpdate>();
	int flingLastX;
	int flingLastY;
	int gesturePointerCount;
	boolean isDoubleTapped;
	boolean isGestureLocked;
	boolean isInAnimationCallback;
	boolean isRotating;
	boolean isScaling;
	boolean isScrolling;
	boolean keepAnimationCallback;
	boolean isCameraChangeDeferred;
	View infoWindowView;
	MapMarker infoWindowMarker;
	AMap.CancelableCallback animationCallback;
	AMap.CancelableCallback pendingCallback;
	AMap.OnCameraChangeListener cameraChangeListener;
	AMap.OnCameraChangeListener mapStatusListener;
	AMap.OnMapLoadedListener mapLoadedListener;
	MessageListener messageListener;
	MoveObserver moveObserver;
	LatLngBounds visibleBounds;
	/**
	 * Starts at the SDK's default zoom of 10.
	 */
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0D, 0.0D), 10.0F, 0.0F, 0.0F);
	private final AMap map;

	public MapView(Context context) {
		super(context);
		this.context = context;
		this.scroller = new AnimationState(context);
		this.overlayManager = new MapOverlayView(context, this);
		this.messageHandler = new MessageHandler(this);
		this.map = new AMap(this);
	}

	public AMap getMap() {
		return this.map;
	}

	/**
	 * The bounds the camera was last fitted to; null until then.
	 */
	public LatLngBounds getVisibleBounds() {
		return this.visibleBounds;
	}

	@Override
	public CameraPosition getCameraPosition() {
		return this.cameraPosition;
	}

	/**
	 * Applies the update at once. A position replaces the camera; bounds become the visible bounds
	 * and the camera looks at their centre. The other actions need the projection and are not
	 * applied.
	 */
	@Override
	public void moveCamera(CameraUpdate update) {
		switch (update.type) {
		case newCameraPosition:
			this.cameraPosition = update.cameraPosition;
			break;
		case newLatLngBounds:
		case newLatLngBoundsWithSize:
			this.visibleBounds = update.bounds;
			LatLng center = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2.0D,
					(update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2.0D);
			// Zoom is kept as it was; the SDK would zoom to fit the bounds.
			this.cameraPosition = new CameraPosition(center, this.cameraPosition.zoom,
					this.cameraPosition.tilt, this.cameraPosition.bearing);
			break;
		default:
			break;
		}
	}

	void animateCamera(CameraUpdate update) throws RemoteException {
		moveCamera(update);
	}

	/**
	 * The duration is ignored and onFinish is called at once, where the SDK calls it when the
	 * animation ends.
	 */
	void animateCameraWithDuration(CameraUpdate update, long duration, AMap.CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	CameraPosition getCurrentState() {
		return this.cameraPosition;
	}

	/**
	 * Applies the camera changes queued since the last frame.
	 */
	void refreshRender() {
		for (CameraUpdate update : this.cameraUpdates) {
			moveCamera(update);
		}
		this.cameraUpdates.clear();
	}

	void requestRender() {
		refreshRender();
	}

	@Override
	public void refresh() {
		invalidate();
	}

	GLSurfaceView.Renderer getMapRenderer() {
		return null;
	}

	@Override
	public boolean isCompassEnabled() {
		return false;
	}

	@Override
	public MapProjection getMapProjection() {
		return this.mapState;
	}

	@Override
	public int getMapWidth() {
		return getWidth();
	}

	@Override
	public int getMapHeight() {
		return getHeight();
	}

	@Override
	public void pixelToMap(int x, int y, FloatPoint point) {
	}

	@Override
	public void geoToMap(int x, int y, FloatPoint point) {
	}

	@Override
	public void toScreenPoint(double latitude, double longitude, IntPoint point) {
	}

	void screenToGeoPoint(int x, int y, IntPoint point) {
	}

	void screenToMapTag(int x, int y, MapTag tag) {
	}

	@Override
	public void onSelected(MapMarker marker) {
		this.infoWindowMarker = marker;
	}

	@Override
	public void onDeselected() {
		this.infoWindowMarker = null;
	}

	@Override
	public boolean removeMarker(MapMarker marker) {
		return marker == this.infoWindowMarker;
	}

	@Override
	public void removeById(int id) {
	}

	void stopAnimation() {
	}

	void markCameraChanged() {
	}

	void applyDeferredCameraChange() {
	}

	void onGestureEnd() {
	}

	void prepareTilt() {
	}

	void reloadMapData() {
	}

	void resetMap() {
	}

	void updateCompass() {
	}

	void updateScale() {
	}

	static float getMaxZoomLevel() {
		return 20.0F;
	}

	static void onGestureStart() {
	}

	static void updateState() {
	}

	static void handleLongPress(MapMarker marker) {
	}

	static void notifyLongPress() {
	}

	static void finishLongPress() {
	}

	static void notifySingleTap() {
	}

	static void notifyMapClick() {
	}

	static void notifyMarkerClick() {
	}

	static void notifyInfoWindowClick() {
	}

	static void notifyScreenShot() {
	}

	static void clearScreenShotBitmap() {
	}

	static void resetScreenShotRequest() {
	}

	static void finishScreenShot() {
	}
}
