package com.midetor.findemptyspace;

import android.content.Intent;

import com.weltetro.dialog.DialogCallback;

/**
 * Opens the route navigation screen for the current hotel when the dialog is confirmed.
 */
final class NaviRouteStartCallback implements DialogCallback {
	
	private HotelActivity activity;

	NaviRouteStartCallback(HotelActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onConfirm() {
		Intent mapRouteIntent = new Intent(activity,
				NaviRouteActivity.class);
		// The hotel's latitude and longitude are passed as the "lat" and "lng" extras. hotelInfo
		// must already be loaded.
		mapRouteIntent.putExtra("lat", activity.hotelInfo.getLatitude());
		mapRouteIntent.putExtra("lng", activity.hotelInfo.getLongitude());
		activity.startActivity(mapRouteIntent);
	}

}
