package com.midetor.findemptyspace;

import com.amap.api.a.a.d;
import com.weltetro.dialog.DialogCallback;

final class CallPhoneListener implements DialogCallback {

	private MainActivity activity;

	CallPhoneListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		d.c(activity, "4000000000");
	}
}
