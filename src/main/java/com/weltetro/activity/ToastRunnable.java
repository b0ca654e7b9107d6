/*
 * Carries a message and an activity so that BaseActivity can post a toast to the UI thread through
 * AppUtils.
 */
package com.weltetro.activity;

import com.amap.api.util.common.AppUtils;

final class ToastRunnable implements Runnable{

	private BaseActivity activity;
	private final String message;
	ToastRunnable(BaseActivity activity, String message){
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
		AppUtils.showToast(activity, this.message);
	}
}
