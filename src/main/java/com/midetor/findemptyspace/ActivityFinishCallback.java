/*
 * Dialog confirm handler that closes the activity held by the given GpsWeakPrompt.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class ActivityFinishCallback implements DialogCallback {

	private GpsWeakPrompt host;

	ActivityFinishCallback(GpsWeakPrompt host) {
		this.host = host;
	}

	@Override
	public final void onConfirm() {
		host.activity.finish();
	}
}
