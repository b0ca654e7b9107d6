/*
 * Runs when the reservation success dialog is confirmed and forwards to the adapter's bespeak
 * success listener; it does nothing if no listener was set.
 */
package com.midetor.findemptyspace.data;

import android.content.DialogInterface;

final class BespeakConfirmListener implements DialogInterface.OnClickListener {
	private BespeakResultCallback bespeakCallback;

	BespeakConfirmListener(BespeakResultCallback callback) {
		this.bespeakCallback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.bespeakCallback.adapter.bespeakSuccessListener != null) {
			this.bespeakCallback.adapter.bespeakSuccessListener.onConfirm();
		}
	}
}
