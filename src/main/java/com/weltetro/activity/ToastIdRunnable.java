/*
 * Shows a toast for a string resource through AppUtils when run; BaseActivity posts it to the UI
 * thread.
 */
package com.weltetro.activity;

import com.amap.api.util.common.AppUtils;

final class ToastIdRunnable implements Runnable{

	private BaseActivity activity;
	private final int resId;
	ToastIdRunnable(BaseActivity activity, int resId){
		this.activity = activity;
		this.resId = resId;
	}
	
	@Override
	public final void run() {
		AppUtils.showToastRes(activity, this.resId);
	}
}
