package com.midetor.findemptyspace;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.DialogCallback;

/**
 * When the user confirms the dialog, AppUtils dials the fixed service phone number shown below.
 */
final class CallPhoneListener implements DialogCallback {

	private MainActivity activity;

	CallPhoneListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		AppUtils.callPhone(activity, "4000000000");
	}
}
