/*
 * Fills the reservation-result screen. It reads two arrays from the response data: pending
 * reservations and successful ones. Successful entries are flagged as notified. Only the pending
 * list is bound to the list view. Null, unparsable or failed responses return silently without any
 * message.
 */
package com.midetor.findemptyspace;

import android.view.View;

import com.amap.api.util.common.AppUtils;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.data.ActivityResultAdapter;
import com.midetor.findemptyspace.model.ApiResponse;
import com.midetor.findemptyspace.model.Reservation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BespeakResultCallback implements ResultCallback {

	private ActivityResultActivity activity;

	BespeakResultCallback(ActivityResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object data) {
		try {
			if (data == null) {
				return;
			}

			ApiResponse apiResponse = ApiResponse.fromJsonString(data
					.toString());

			if (apiResponse == null) {
				return;
			}

			if (!apiResponse.getSuccess()) {
				return;
			}

			JSONObject jsonData = (JSONObject) apiResponse.getData();
			if (jsonData != null) {
				// The key "beskpeak" must match the server field exactly as spelled here.
				JSONArray bespeakArray = jsonData.getJSONArray("beskpeak");
				JSONArray successArray = jsonData.getJSONArray("success");
				for (int i = 0; i < bespeakArray.length(); i++) {
					Reservation reservation = Reservation
							.fromJson(bespeakArray.getJSONObject(i));
					// Items are appended to the existing lists, not replacing them, so each call
					// adds to what earlier calls loaded.
					activity.bespeakList.add(reservation);
				}
				for (int i = 0; i < successArray.length(); i++) {
					Reservation reservation = Reservation
							.fromJson(successArray.getJSONObject(i));
					reservation.setNotified(true);
					activity.successList.add(reservation);
				}
				// A new adapter is built on every response, over the pending list only.
				activity.resultAdapter = new ActivityResultAdapter(activity,
						activity.bespeakList);
				activity.resultListView.setAdapter(activity.resultAdapter);
				activity.resultAdapter.notifyDataSetChanged();
				// An empty pending list shows the "no reservations" text in place of the list.
				if(activity.bespeakList.size()==0)
				{
					activity.emptyView.setText(R.string.text_activity_result_no_bespeak);
					activity.emptyView.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showToast(activity, e.getMessage());
		}
	}

	@Override
	public final void onResult(String message) {
		activity.showMessage(message);
	}

}
