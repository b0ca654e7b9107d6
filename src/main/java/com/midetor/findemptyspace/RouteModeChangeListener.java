/*
 * Radio-group listener that records the chosen travel mode in NaviRouteActivity's routeType, then
 * clears the old route before planning a new one with that type.
 */
package com.midetor.findemptyspace;

import android.widget.RadioGroup;

final class RouteModeChangeListener implements RadioGroup.OnCheckedChangeListener {

	private NaviRouteActivity activity;

	RouteModeChangeListener(NaviRouteActivity host) {
		this.activity = host;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// 驾车为0，其它为1
		if (checkedId == R.id.route_drive) {
			activity.routeType = 0;
		} else {
			activity.routeType = 1;
		}
		activity.resetRoute();
		activity.planRoute();
	}
}
