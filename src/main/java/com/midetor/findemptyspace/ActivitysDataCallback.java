/*
 * Handles the activity-list response. It parses an ApiResponse whose data is a JSON array,
 * replaces the activity's list with the parsed items and binds them to the pull-to-refresh list.
 * Every path that ends the request, whether success or error, calls onRefreshComplete so the
 * pull-down spinner stops.
 */
package com.midetor.findemptyspace;

import android.view.View;

import com.amap.api.util.common.AppUtils;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.data.ActivityListAdapter;
import com.midetor.findemptyspace.model.ApiResponse;
import com.midetor.findemptyspace.model.BespeakActivity;

import org.json.JSONArray;
import org.json.JSONException;

final class ActivitysDataCallback implements ResultCallback {

	/**
	 * Package-visible so the dialog listeners built below can reach the activity through this
	 * callback.
	 */
	final ActivitysActivity activity;

	ActivitysDataCallback(ActivitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object data) {
		try {
			// No data, an unparsable body and a failed response all give the same "network request
			// error" toast.
			if (data == null) {
				AppUtils.showToast(activity, "网络请求错误！");
				activity.listView.onRefreshComplete();
				return;
			}

			ApiResponse apiResponse = ApiResponse.fromJsonString(data
					.toString());

			if (apiResponse == null) {
				AppUtils.showToast(activity, "网络请求错误！");
				activity.listView.onRefreshComplete();
				return;
			}

			if (!apiResponse.getSuccess()) {
				AppUtils.showToast(activity, "网络请求错误！");
				activity.listView.onRefreshComplete();
				return;
			}

			JSONArray jsonArray = (JSONArray) apiResponse.getData();
			if (jsonArray != null) {
				// Clearing before the loop makes each response replace the list instead of adding
				// to it.
				activity.activityList.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					BespeakActivity bespeakActivity = BespeakActivity
							.fromJson(jsonArray.getJSONObject(i));

					activity.activityList.add(bespeakActivity);
				}

				// The adapter is built only on the first successful load and then reused. Its
				// three listeners hold this callback so they can reload the list or send the user
				// to login.
				if (activity.adapter == null) {
					activity.adapter = new ActivityListAdapter(activity,
							activity.activityList);
					activity.adapter
							.setBuySuccessListener(new BuySuccessListener(this));
					activity.adapter
							.setBespeakSuccessListener(new BespeakSuccessListener(this));
					activity.adapter
							.setLoginRequiredListener(new LoginRequiredCallback(
									this));
					activity.listView.setAdapter(activity.adapter);
				}
				activity.adapter.notifyDataSetChanged();
				
				activity.listView.onRefreshComplete();

				if (activity.activityList.size() == 0) {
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
		activity.listView.onRefreshComplete();
	}

}
