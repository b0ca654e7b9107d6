/*
 * Handles the hotel-list response for the main screen. It parses a JSON array of hotels and
 * removes repeats. It keeps the full result in allHotels and shows at most the first 20 through a
 * new adapter. Empty results, and errors from onResult(String), show the load-error view.
 */
package com.midetor.findemptyspace;

import android.view.View;

import com.amap.api.util.common.AppUtils;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.data.HotelListAdapter;
import com.midetor.findemptyspace.model.ApiResponse;
import com.midetor.findemptyspace.model.Hotel;

import org.json.JSONArray;
import org.json.JSONException;

final class MainDataCallback implements ResultCallback {

	private MainActivity activity;

	MainDataCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object data) {
		try {
			if (data != null) {
				ApiResponse apiResponse = ApiResponse.fromJsonString(data
						.toString());

				if (apiResponse == null) {
					activity.hotelListView.onRefreshComplete();
					return;
				}

				if (!apiResponse.getSuccess()) {
					activity.hotelListView.onRefreshComplete();
					return;
				}

				JSONArray jsonArray = (JSONArray) apiResponse.getData();
				if (jsonArray != null) {
					// hotels may be the first-20 view of allHotels: clear the whole list.
					activity.hotels = activity.allHotels;
					activity.hotels.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						Hotel hotel = Hotel.fromJson(jsonArray
								.getJSONObject(i));
						// Duplicates are found through List.contains, which uses Hotel.equals.
						if (!activity.hotels.contains(hotel))
							activity.hotels.add(hotel);
					}
					if (activity.hotels.size() == 0) {
						activity.loadErrorView.setVisibility(View.VISIBLE);
						activity.loadErrorView
								.setText("哇哦，没有空酒店，刷新下试试！");
						AppUtils.showToast(activity, "没有找到任何有空房的酒店！");
					}

					// allHotels and hotels point to the same list at this point. The next step may
					// narrow hotels to a view.
					activity.allHotels = activity.hotels;
					if (activity.allHotels.size() > 20) {
						// The subList is a view over allHotels, not a copy. For example, 35 hotels
						// give hotels of 20 items (indexes 0 to 19), while allHotels keeps all 35.
						activity.hotels = activity.allHotels.subList(0, 20);
					}
					activity.hotelAdapter = new HotelListAdapter(activity,
							activity.hotels, activity.app.imageLoader,
							activity.app.imageOptions);
					activity.hotelAdapter.notifyDataSetChanged();
					activity.hotelListView.setAdapter(activity.hotelAdapter);
					activity.hotelListView.onRefreshComplete();
				}
			}
		} catch (JSONException e) {
			// A malformed hotel entry shows the JSON error and stops the spinner.
			activity.showMessage(e.getMessage());
			activity.hotelListView.onRefreshComplete();
		}
	}

	@Override
	public final void onResult(String message) {
		activity.loadErrorView.setVisibility(View.VISIBLE);
		activity.loadErrorView.setText(message);
		activity.showMessage(message);
		activity.hotelListView.onRefreshComplete();
	}
}
