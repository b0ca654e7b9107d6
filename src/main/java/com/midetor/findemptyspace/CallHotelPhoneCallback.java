/*
 * On dialog confirmation, places a call to the number held in the order screen's phone field.
 */
package com.midetor.findemptyspace;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.DialogCallback;

final class CallHotelPhoneCallback implements DialogCallback {
	private SubmitOrderActivity activity;
	
	CallHotelPhoneCallback(SubmitOrderActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onConfirm() {
		AppUtils.callPhone(activity, activity.phone);
	}
}
