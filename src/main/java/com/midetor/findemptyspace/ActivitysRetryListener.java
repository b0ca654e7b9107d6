package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class ActivitysRetryListener implements DialogCallback {
	
	private ActivitysDataCallback holder;

	ActivitysRetryListener(ActivitysDataCallback callback) {
		this.holder = callback;
	}
	
	@Override
	public final void onConfirm() {
		holder.activity.loadActivities();
	}

}
