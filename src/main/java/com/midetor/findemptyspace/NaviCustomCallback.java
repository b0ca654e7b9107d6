package com.midetor.findemptyspace;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.Rotation;
import com.amap.api.navi.NaviSetting;

/**
 * Navigation listener that ignores every event except info updates. It counts those updates in the
 * activity's shared callbackCount field and, from a set count on, passes the activity's navigator
 * a setting with info reporting turned off.
 */
final class NaviCustomCallback implements AMapNaviListener {
	private NaviCustomActivity activity;

	NaviCustomCallback(NaviCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNaviInfoUpdate() {
		// after more than five calls, pass a setting switched off to the navigator
		if (this.activity.callbackCount++ >= 5) {
			// The post-increment compares the old count, so calls one to five (counts 0 to 4) do
			// nothing, and a new setting is built and sent again on every call from the sixth
			// onward.
			NaviSetting setting = new NaviSetting();
			setting.setNaviInfoReported(Boolean.valueOf(false));
			this.activity.navi.setNaviSetting(setting);
		}
	}

	@Override
	public final void onStartNavi() {
	}

	@Override
	public final void onStopNavi() {
	}

	@Override
	public final void onArrive() {
	}

	@Override
	public final void onLocation(Rotation rotation) {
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
	public final void onGpsDisabled() {
	}

	@Override
	public final void onText(String text) {
	}
}
