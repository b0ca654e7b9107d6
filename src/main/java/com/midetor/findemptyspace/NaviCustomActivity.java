/*
 * Runs navigation along the route already held by the shared AMapNavi instance. onCreate places a
 * map view and a compass in the layout's frame and draws that route. It registers both
 * NaviCustomCallback and this activity as listeners, then starts navigation. Without a "simulate"
 * extra, navigation is simulated. Position updates move the heading marker and turn the compass,
 * and text prompts go to the prompt view. onDestroy stops navigation, removes both listeners and
 * frees the marker.
 */
package com.midetor.findemptyspace;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.mapcore.MapView;
import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.LatLng;
import com.amap.api.navi.model.Rotation;
import com.amap.api.navi.overlay.CompassView;
import com.amap.api.navi.overlay.DirectionMarker;
import com.amap.api.navi.overlay.RouteOverlayController;

/**
 * Navigates the planned route, simulated or with GPS ("simulate"): the heading marker follows the
 * position on the map, the prompts are shown, arrival is reported. NaviCustomCallback listens to
 * the navigator as well.
 */
public class NaviCustomActivity extends BaseShareActivity implements AMapNaviListener, View.OnClickListener {
	int callbackCount = 0;
	AMapNavi navi;
	MapView mapView;
	TextView promptView;
	private AMap map;
	private DirectionMarker directionMarker;
	private CompassView compassView;
	private NaviCustomCallback callback;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_navi_custom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleText("导航");
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.setLeftClickListener(this);
		super.hideRightButton();
		this.promptView = (TextView) findViewById(R.id.navi_prompt);
		FrameLayout frame = (FrameLayout) findViewById(R.id.navi_custom_map);
		this.mapView = new MapView(this);
		frame.addView(this.mapView);
		this.compassView = new CompassView(this);
		// The compass is added to the FrameLayout after the map view, so it is drawn on top of the
		// map.
		frame.addView(this.compassView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.map = this.mapView.getMap();
		this.directionMarker = new DirectionMarker();

		this.navi = AMapNavi.getInstance(this);
		RouteOverlayController routeOverlay = new RouteOverlayController(this.map);
		// The overlay reads the navigator's current route data, so a route must already have been
		// calculated before this screen opens.
		routeOverlay.setRouteInfo(this.navi.getRouteData());
		routeOverlay.drawRoute();
		this.callback = new NaviCustomCallback(this);
		this.navi.addListener(this.callback);
		this.navi.addListener(this);
		this.navi.startNavi(getIntent().getBooleanExtra("simulate", true));
	}

	@Override
	public void onClick(View v) {
		// The title bar's left button is the only view this listener is attached to here, so any
		// click closes the screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Navigation stops first. Each addListener call in onCreate has a matching removeListener
		// call here, so neither listener outlives the screen.
		this.navi.stopNavi();
		this.navi.removeListener(this.callback);
		this.navi.removeListener(this);
		this.directionMarker.destroy();
		super.onDestroy();
	}

	@Override
	public final void onText(String text) {
		this.promptView.setText(text);
	}

	@Override
	public final void onLocation(Rotation location) {
		LatLng position = location.getPivot();
		// The navigator's LatLng is converted to the map model's LatLng, the type the marker
		// takes.
		this.directionMarker.updateMarker(this.map,
				new com.amap.api.maps.model.LatLng(position.getLatitude(), position.getLongitude()), location.getAngle());
		// The compass turns opposite to the heading. An angle of 90 sets the bitmap to 270, and 0
		// gives 360, which is a full turn.
		this.compassView.setBitmapAngle(360 - location.getAngle());
	}

	@Override
	public final void onArrive() {
		this.promptView.setText("到达目的地");
		showMessage("到达目的地");
	}

	@Override
	public final void onStartNavi() {
	}

	@Override
	public final void onStopNavi() {
	}

	@Override
	public final void onSimulationFinished() {
	}

	@Override
	public final void onCalculateRouteSuccess() {
	}

	@Override
	public final void onCalculateRouteFailure() {
	}

	@Override
	public final void onNaviInfoUpdate() {
	}

	@Override
	public final void onGpsDisabled() {
	}
}
