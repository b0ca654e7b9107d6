package com.weltetro.activity;

import com.amap.api.a.a.d;

final class ToastIdRunnable implements Runnable{

	private BaseActivity activity;
	private final int resId;
	ToastIdRunnable(BaseActivity activity, int resId){
		this.activity = activity;
		this.resId = resId;
	}
	
	@Override
	public final void run() {
		d.a(activity, this.resId);
	}
}
