/*
 * Handles the reply to an order action sent from the list screen. Both success and failure show
 * the server message, and only success reloads the orders.
 */
package com.midetor.findemptyspace;

import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class OrderActionResultCallback implements ResultCallback {
	private OrderListActivity activity;
	
	OrderActionResultCallback(OrderListActivity _activity) {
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
					// Reloads the list so the changed order shows.
					activity.loadMyOrders();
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
		activity.showMessage(msg);
	}
}
