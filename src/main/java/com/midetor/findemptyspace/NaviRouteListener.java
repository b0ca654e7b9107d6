/*
 * Navigation listener that passes position and route-planning events on to NaviRouteActivity; all
 * its other callbacks do nothing. Each location update is reported first. Unless
 * ignoreLocationChange is set, the new position is then applied between beforePositionUpdate and
 * afterPositionUpdate. The route is redrawn and the map moved only while isTracking is set.
 */
package com.midetor.findemptyspace;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.Rotation;

/**
 * 高德导航监听
 */
final class NaviRouteListener implements AMapNaviListener {

	private NaviRouteActivity activity;

	NaviRouteListener(NaviRouteActivity host) {
		this.activity = host;
	}

	@Override
	public final void onStartNavi() {

	}

	@Override
	public final void onText(String message) {

	}

	/**
	 * 位置变化时更新当前位置
	 */
	@Override
	public final void onLocation(Rotation location) {
		activity.onLocationReceived();
		if (!activity.ignoreLocationChange) {
			activity.beforePositionUpdate();
			com.amap.api.navi.model.LatLng newPos = location.getPivot();
			// The navigation pivot and the map use different LatLng types, so the coordinates are
			// copied field by field.
			com.amap.api.maps.model.LatLng newLatLng = new com.amap.api.maps.model.LatLng(newPos.getLatitude(), newPos.getLongitude());
			activity.updatePosition(newLatLng);
			activity.afterPositionUpdate();
			if (activity.isTracking) {
				activity.redrawRoute();
				activity.moveToPosition();
			}
		}
	}

	@Override
	public final void onStopNavi() {

	}

	@Override
	public final void onArrive() {

	}

	@Override
	public final void onSimulationFinished() {

	}

	@Override
	public final void onCalculateRouteSuccess() {
		activity.stopCalculation();
		activity.showRoute();
	}

	/**
	 * 路径规划出错
	 */
	@Override
	public final void onCalculateRouteFailure() {
		activity.stopCalculation();
		activity.showMessage("路径规划出错");
	}

	@Override
	public final void onNaviInfoUpdate() {

	}

	@Override
	public final void onGpsDisabled() {

	}

}
