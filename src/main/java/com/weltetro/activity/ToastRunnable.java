package com.weltetro.activity;

import com.amap.api.a.a.d;

final class ToastRunnable implements Runnable{

	private BaseActivity activity;
	private final String message;
	ToastRunnable(BaseActivity activity, String message){
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
		d.b(activity, this.message);
	}
}
