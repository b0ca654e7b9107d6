/*
 * When the user confirms the reservation-success dialog, the activity list reloads to show the new
 * state.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class BespeakSuccessListener implements DialogCallback {
	
	private ActivitysDataCallback holder;

	BespeakSuccessListener(ActivitysDataCallback callback) {
		this.holder = callback;
	}
	
	@Override
	public final void onConfirm() {
		holder.activity.loadActivities();
	}

}
