/*
 * Handles the reply to deleting an order on the detail screen. A success shows the message and
 * closes the screen with result code 1003. A failure only shows the message, and an unreadable
 * reply shows a resource error.
 */
package com.midetor.findemptyspace;

import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class OrderDetailDeleteCallback implements ResultCallback {
	private OrderDetailActivity activity;
	
	OrderDetailDeleteCallback(OrderDetailActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onResult(Object result) {
		if (result != null) {
			ApiResponse response = ApiResponse.fromJsonString(result
					.toString());
			if (response != null) {
				if (response.getSuccess()) {
					activity.showMessage(response.getMessage());
					activity
							.finishWithResult(1003);
				} else {
					activity.showMessage(response.getMessage());
				}
				return;
			}
		}
		// Reached when the result is null or cannot be parsed.
		activity.showMessageById(R.string.error_submit_cause_error);
	}

	@Override
	public final void onResult(String msg) {
	}
}
