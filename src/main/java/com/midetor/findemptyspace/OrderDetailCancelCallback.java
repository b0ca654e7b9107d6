/*
 * Handles the reply to cancelling an order on the detail screen. The server message is shown in a
 * dialog, and a success reloads the detail and sets result code 1003. An unparseable reply shows a
 * toast, and an exception cancels the request task.
 */
package com.midetor.findemptyspace;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.HttpTask;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class OrderDetailCancelCallback implements ResultCallback {
	/**
	 * Kept so that a failure while handling the reply can cancel the request.
	 */
	private final HttpTask task;
	private OrderDetailActivity activity;

	OrderDetailCancelCallback(OrderDetailActivity _activity, HttpTask _task) {
		activity = _activity;
		task = _task;
	}
	
	@Override
	public final void onResult(Object v) {
		// A null result does nothing.
		if (v != null) {
			String result = v.toString();
			try {
				ApiResponse response = ApiResponse.fromJsonString(result);
				if (response != null) {
					MessageDialog.showMessage(activity, response.getMessage());
					if (response.getSuccess()) {
						activity.loadOrderDetail();
						// The result code is set without finishing, so the detail screen stays
						// open with the reloaded data.
						activity.setResult(1003);
					}
				} else {
					AppUtils.showToast(activity,
							"网络请求错误！");
				}
			} catch (Exception e) {
				task.cancel(true);
			}
		}
	}

	@Override
	public final void onResult(String msg) {
	}
}
