/*
 * Handles the hotel list reply on the splash screen. It fills the activity's shared hotelList,
 * opens the main screen with that list unless one has already opened, marks the splash as started
 * and finishes it. Null data or an unreadable reply does nothing here.
 */
package com.midetor.findemptyspace;

import android.content.Intent;

import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;
import com.midetor.findemptyspace.model.Hotel;

import org.json.JSONArray;
import org.json.JSONException;

final class SplashHotelListCallback implements ResultCallback {

	private SplashActivity activity;

	SplashHotelListCallback(SplashActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onResult(Object resultObj) {
		try {
			if (resultObj != null) {
				ApiResponse response = ApiResponse.fromJsonString(resultObj
						.toString());
				if (response != null) {
					// Cleared only once a reply parses, even if its data turns out to be null.
					activity.hotelList.clear();
					if (response.getData() != null) {
						JSONArray array = (JSONArray) response.getData();
						for (int i = 0; i < array.length(); i++) {
							Hotel hotel = Hotel.fromJson(array
									.getJSONObject(i));
							activity.hotelList.add(hotel);
						}
						// hasNavigated guards against opening the main screen twice, since the
						// timeout task and the error paths also navigate.
						if (!activity.hasNavigated()) {
							Intent mainIntent = new Intent(activity,
	        						MainActivity.class);
	        				mainIntent.putExtra("hotelList", activity.hotelList);
							activity.startActivity(mainIntent);
						}
						// markStarted runs even when navigation was skipped.
						activity.markStarted();
						activity.finish();
						return;
					}
				}
			}
		} catch (JSONException ex) {
			// A JSON error still opens the main screen, with whatever hotels were added before the
			// failure.
			activity.showError(ex.getMessage());
			
			if (!activity.hasNavigated()) {
				Intent mainIntent = new Intent(activity,
						MainActivity.class);
				mainIntent.putExtra("hotelList", activity.hotelList);
				activity.startActivity(mainIntent);
			}
			activity.finish();
			return;
		}
	}

	@Override
	public final void onResult(String errMsg) {
		// A request error opens the main screen with the current list, which may be empty, unless
		// one has already opened.
		if (!activity.hasNavigated()) {
			Intent mainIntent = new Intent(activity,
					MainActivity.class);
			mainIntent.putExtra("hotelList", activity.hotelList);
			activity.startActivity(mainIntent);
		}
		activity.finish();
	}

}
