package com.midetor.findemptyspace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.amap.api.mapcore.CameraUpdate;
import com.amap.api.mapcore.MapView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.overlay.LocationMarker;
import com.amap.api.navi.overlay.RouteOverlayController;

/**
 * Route to a hotel ("lat"/"lng"): takes GPS fixes, plans the route from the first position to
 * the hotel, walking or driving, and shows it on the map. Navigation along it starts from here,
 * simulated or with GPS.
 */
public class NaviRouteActivity extends BaseShareActivity implements View.OnClickListener {
	/**
	 * Without a fix for this long the weak-GPS prompt is shown.
	 */
	private static final long GPS_TIMEOUT = 15000;

	/**
	 * Set by finish() before the activity closes.
	 */
	boolean isFinishing = false;
	/**
	 * Set while a route is planned, so the position stays the route's origin.
	 */
	boolean ignoreLocationChange = false;
	/**
	 * The map follows the position until a route is shown.
	 */
	boolean isTracking = true;
	/**
	 * 0 driving, 1 walking.
	 */
	int routeType = 1;
	AMapNavi navi;
	MapView mapView;
	private AMap map;
	private RouteOverlayController routeOverlay;
	private LocationMarker locationMarker;
	private NaviRouteListener listener;
	/**
	 * Destination from the "lat"/"lng" extras. A missing extra gives 0.
	 */
	private com.amap.api.navi.model.LatLng hotel;
	private LatLng position;
	/**
	 * The position before the latest update. It is null on the first update, so
	 * afterPositionUpdate plans only once.
	 */
	private LatLng lastPosition;
	private boolean located = false;
	private ProgressDialog progress;
	private final Handler handler = new Handler();
	/**
	 * Runs GPS_TIMEOUT after onCreate and shows the weak-GPS prompt only if no fix has arrived.
	 */
	private final Runnable locationTask = new Runnable() {
		@Override
		public void run() {
			if (!located) {
				new GpsWeakPrompt(NaviRouteActivity.this).run();
			}
		}
	};

	@Override
	final void initViews() {
		setContentView(R.layout.activity_navi_route);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleText("路线规划");
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.setLeftClickListener(this);
		super.hideRightButton();
		findViewById(R.id.navi_simulate).setOnClickListener(this);
		findViewById(R.id.navi_start).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.navi_route_mode)).setOnCheckedChangeListener(new RouteModeChangeListener(this));

		this.hotel = new com.amap.api.navi.model.LatLng(getIntent().getDoubleExtra("lat", 0),
				getIntent().getDoubleExtra("lng", 0));
		this.mapView = new MapView(this);
		((FrameLayout) findViewById(R.id.navi_route_map)).addView(this.mapView);
		this.map = this.mapView.getMap();
		this.routeOverlay = new RouteOverlayController(this.map);
		this.locationMarker = new LocationMarker();

		this.navi = AMapNavi.getInstance(this);
		this.listener = new NaviRouteListener(this);
		this.navi.addListener(this.listener);
		this.navi.startGPS();
		// Removed in onDestroy so the prompt never runs on a closed screen.
		this.handler.postDelayed(this.locationTask, GPS_TIMEOUT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForTitleBarLeft:
			finish();
			break;
		case R.id.navi_simulate:
		case R.id.navi_start:
			Intent intent = new Intent(this, NaviCustomActivity.class);
			// Both buttons open the same screen; the simulate extra tells which was pressed.
			intent.putExtra("simulate", v.getId() == R.id.navi_simulate);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Checks once more for a fix, and offers the weak-GPS prompt without one.
	 */
	final Runnable getLocationTask() {
		return this.locationTask;
	}

	final void onLocationReceived() {
		this.located = true;
	}

	/**
	 * Must run before updatePosition, so that lastPosition holds the previous fix.
	 */
	final void beforePositionUpdate() {
		this.lastPosition = this.position;
	}

	final void updatePosition(LatLng position) {
		this.position = position;
		this.locationMarker.show(this.map, position);
	}

	/**
	 * The first position plans the route.
	 */
	final void afterPositionUpdate() {
		if (this.lastPosition == null) {
			planRoute();
		}
	}

	final void redrawRoute() {
		this.routeOverlay.drawRoute();
	}

	final void moveToPosition() {
		this.map.moveCamera(CameraUpdate.newCameraPosition(this.position, 16, 0, 0));
	}

	/**
	 * Asks for the route from the position to the hotel; without a position the first fix asks.
	 */
	final void planRoute() {
		if (this.position == null) {
			return;
		}
		// Set before the request. stopCalculation clears it and closes the progress dialog.
		this.ignoreLocationChange = true;
		this.progress = ProgressDialog.show(this, null, "正在规划路线...");
		// The navigator takes its own LatLng type, so the map position is converted.
		this.navi.calculateRoute(this.routeType,
				new com.amap.api.navi.model.LatLng(this.position.latitude, this.position.longitude), this.hotel);
	}

	final void stopCalculation() {
		this.ignoreLocationChange = false;
		// Null if no route was ever requested.
		if (this.progress != null) {
			this.progress.dismiss();
		}
	}

	final void showRoute() {
		this.routeOverlay.setRouteInfo(this.navi.getRouteData());
		this.routeOverlay.drawRoute();
		this.routeOverlay.moveCameraToRoute();
		// Stops following the position so the camera stays on the route. resetRoute turns
		// following back on.
		this.isTracking = false;
		// The navigation buttons are enabled only while a route is shown.
		findViewById(R.id.navi_simulate).setEnabled(true);
		findViewById(R.id.navi_start).setEnabled(true);
	}

	final void resetRoute() {
		this.routeOverlay.clearRoute();
		this.isTracking = true;
		findViewById(R.id.navi_simulate).setEnabled(false);
		findViewById(R.id.navi_start).setEnabled(false);
	}

	@Override
	public void finish() {
		// Set before super.finish(), so it is already true while the screen closes.
		this.isFinishing = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending weak-GPS check so it cannot fire after the screen is gone.
		this.handler.removeCallbacks(this.locationTask);
		this.navi.destroy();
		super.onDestroy();
	}
}
