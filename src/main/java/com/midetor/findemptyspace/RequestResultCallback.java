/*
 * Shows the server's reply to a main-screen request in a message dialog.
 */
package com.midetor.findemptyspace;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.HttpTask;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class RequestResultCallback implements ResultCallback {

	private MainActivity activity;

	private final HttpTask task;

	RequestResultCallback(MainActivity activity, HttpTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onResult(Object data) {

		if (data != null) {
			String respData = data.toString();
			ApiResponse apiResponse = ApiResponse.fromJsonString(respData);
			if (apiResponse != null) {
				try {
					// If showing the dialog or the toast throws, the error text is shown and the
					// request task is cancelled.
					MessageDialog.showMessage(activity,
							apiResponse.getMessage());
				} catch (Exception e) {
					activity.showMessage(e.getMessage());
					task.cancel(true);
				}
			} else {
				try {
					AppUtils.showToast(activity, "网络请求错误！");
				} catch (Exception e) {
					activity.showMessage(e.getMessage());
					task.cancel(true);
				}
			}
		}

	}

	@Override
	public final void onResult(String message) {

	}

}
