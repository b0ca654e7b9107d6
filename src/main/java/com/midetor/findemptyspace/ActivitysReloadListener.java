package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class ActivitysReloadListener implements DialogCallback {

	private ActivitysDataCallback holder;

	ActivitysReloadListener(ActivitysDataCallback callback) {
		this.holder = callback;
	}

	@Override
	public final void onConfirm() {
		holder.activity.loadActivities();
	}

}
