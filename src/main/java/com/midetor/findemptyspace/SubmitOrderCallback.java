/*
 * Handles the reply to submitting an order. A success reads OrderId and OrderNumber from the data
 * and asks whether to view the order. A failure shows the server message, and a null or unreadable
 * result shows a resource error.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitOrderCallback implements ResultCallback {
	/**
	 * Package-private so the view-order dialog callbacks can reach the activity.
	 */
	final SubmitOrderActivity activity;

	SubmitOrderCallback(SubmitOrderActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onResult(Object v) {
		if (v != null) {
			String result = v.toString();
			ApiResponse response = ApiResponse.fromJsonString(result);
			if (response != null) {
				if (response.getSuccess()) {
					try {
						JSONObject object = (JSONObject) response.getData();
						// A missing key throws JSONException, which shows the error and closes the
						// screen.
						long orderId = object.getLong("OrderId");

						// With OrderNumber "A100", the number appears between the brackets on its
						// own line, followed by the question on the next line.
						String message = "恭喜你，抢房成功！订单号为\r\n【"
								+ object.getString("OrderNumber")
								+ "】\r\n是否查看订单？";
						MessageDialog.showDialog(activity, "有空特价房",
								message, new ViewOrderConfirmCallback(this, orderId),
								new ViewOrderCancelCallback(this));
						return;
					} catch (JSONException e) {
						activity.showMessage(e.getMessage());
						activity.closeActivity();
						return;
					}
				} else {
					activity.showMessage(response.getMessage());
					return;
				}
			}
		}
		// Reached when the result is null or cannot be parsed.
		activity.showMessageById(R.string.error_submit_cause_error);
	}

	@Override
	public final void onResult(String msg) {
		activity.showMessage(msg);
	}

}
