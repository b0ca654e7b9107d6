/*
 * When the user confirms the purchase-success dialog, the activity list reloads to show the new
 * state.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class BuySuccessListener implements DialogCallback {

	private ActivitysDataCallback holder;

	BuySuccessListener(ActivitysDataCallback callback) {
		this.holder = callback;
	}

	@Override
	public final void onConfirm() {
		holder.activity.loadActivities();
	}

}
