package com.midetor.findemptyspace;

import com.amap.api.a.a.d;
import com.weltetro.dialog.DialogCallback;

final class CallHotelPhoneCallback implements DialogCallback {
	private SubmitOrderActivity activity;
	
	CallHotelPhoneCallback(SubmitOrderActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onConfirm() {
		d.c(activity, activity.phone);
	}
}
