/*
 * Turns the reply to a reservation request into feedback. Success shows a confirm dialog, failure
 * shows the server message as a toast, and a null or unparseable reply shows a generic error
 * toast.
 */
package com.midetor.findemptyspace.data;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.R;
import com.midetor.findemptyspace.model.ApiResponse;

final class BespeakResultCallback implements ResultCallback {
	final ActivityListAdapter adapter;

	BespeakResultCallback(ActivityListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onResult(Object result) {
		if (result != null) {
			String json = result.toString();

			ApiResponse resp = ApiResponse.fromJsonString(json);
			if (resp != null) {
				if (resp.getSuccess()) {
					MessageDialog.showConfirm(this.adapter.context, resp.getMessage(), new BespeakConfirmListener(this));
				} else {
					AppUtils.showToast(adapter.context, resp.getMessage());
				}
			} else {
				AppUtils.showToastRes(adapter.context, R.string.error_submit_cause_error);
			}
		} else {
			AppUtils.showToastRes(adapter.context, R.string.error_submit_cause_error);
		}
	}

	@Override
	public final void onResult(String result) {
		AppUtils.showToast(adapter.context, result);
	}
}
