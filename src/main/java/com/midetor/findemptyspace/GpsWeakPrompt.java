/*
 * Runnable that, unless the activity is finishing, shows a dialog asking whether to cancel
 * navigation because the GPS signal is poor, handing each button a callback built from this
 * object.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.MessageDialog;

final class GpsWeakPrompt implements Runnable {
	NaviRouteActivity activity;

	GpsWeakPrompt(NaviRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!this.activity.isFinishing) {
			MessageDialog.showDialog(this.activity, "提示", "您的GPS信号很差，是否取消导航？",
					new ActivityFinishCallback(this), new DelayedStartCallback(this));
		}
	}
}
