/*
 * Dialog confirm handler that asks OrderDetailActivity to reload its order details.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class OrderDetailReloadCallback implements DialogCallback {

	private OrderDetailActivity activity;

	OrderDetailReloadCallback(OrderDetailActivity host) {
		this.activity = host;
	}

	@Override
	public final void onConfirm() {
		activity.reloadOrderDetail();
	}
}
