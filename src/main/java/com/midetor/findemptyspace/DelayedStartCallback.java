/*
 * On dialog confirm, schedules the host activity's location task to run 20000 ms later, on a
 * Handler bound to the calling thread's Looper.
 */
package com.midetor.findemptyspace;

import android.os.Handler;

import com.weltetro.dialog.DialogCallback;

final class DelayedStartCallback implements DialogCallback {

	private GpsWeakPrompt host;

	DelayedStartCallback(GpsWeakPrompt host) {
		this.host = host;
	}

	@Override
	public final void onConfirm() {
		// 20秒后执行
		new Handler().postDelayed(host.activity.getLocationTask(), 20000);
	}

}
