/*
 * Dialog confirm handler that starts a phone call to the hotel number of the order in
 * OrderDetailActivity. It uses an ACTION_CALL intent with a tel: URI, which calls directly instead
 * of opening the dialer.
 */
package com.midetor.findemptyspace;

import android.content.Intent;
import android.net.Uri;

import com.weltetro.dialog.DialogCallback;

final class CallHotelAction implements DialogCallback {

	private OrderDetailActivity activity;

	CallHotelAction(OrderDetailActivity host) {
		this.activity = host;
	}

	@Override
	public final void onConfirm() {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.order.getHotelPhone()));
		activity.startActivity(intent);
	}

}
