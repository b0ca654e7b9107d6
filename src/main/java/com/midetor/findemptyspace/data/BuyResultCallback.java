/*
 * Turns the reply to a purchase request into feedback. Success shows a confirm dialog unless
 * buying is already set, and failure shows the server message. A null or unparseable reply falls
 * through to a generic error toast.
 */
package com.midetor.findemptyspace.data;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.R;
import com.midetor.findemptyspace.model.ApiResponse;

final class BuyResultCallback implements ResultCallback {
	final ActivityListAdapter adapter;

	BuyResultCallback(ActivityListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onResult(Object result) {
		if (result != null) {
			String json = result.toString();

			ApiResponse resp = ApiResponse.fromJsonString(json);
			if (resp != null) {
				if (resp.getSuccess()) {
					if (!this.adapter.buying) {
						MessageDialog.showConfirm(this.adapter.context, resp.getMessage(), new BuyConfirmListener(this));
					}
					// These returns keep handled replies from reaching the error toast below.
					return;
				} else {
					MessageDialog.showMessage(this.adapter.context, resp.getMessage());
					return;
				}
			}
		}

		AppUtils.showToastRes(this.adapter.context, R.string.error_submit_cause_error);
	}

	@Override
	public final void onResult(String result) {
		AppUtils.showToast(this.adapter.context, result);
	}
}
