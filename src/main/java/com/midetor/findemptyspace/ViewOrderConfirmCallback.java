/*
 * When the user chooses to view the new order, opens the order detail screen with the order id as
 * the "id" extra, then closes the submit screen with result code 1002.
 */
package com.midetor.findemptyspace;

import android.content.Intent;

import com.weltetro.dialog.DialogCallback;

final class ViewOrderConfirmCallback implements DialogCallback {
	private final long orderId;
	private SubmitOrderCallback parent;

	ViewOrderConfirmCallback(SubmitOrderCallback _parent, long _orderId) {
		parent = _parent;
		orderId = _orderId;
	}

	@Override
	public final void onConfirm() {
		Intent intent = new Intent(parent.activity,OrderDetailActivity.class);
		intent.putExtra("id", orderId);
		parent.activity.startActivity(intent);
		parent.activity.finishWithResult(1002);
	}
}
