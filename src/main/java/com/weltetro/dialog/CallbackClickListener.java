package com.weltetro.dialog;

import android.content.DialogInterface;

/**
 * Passes a dialog button click on to a DialogCallback.
 */
final class CallbackClickListener implements DialogInterface.OnClickListener {

	private final DialogCallback callback;

	CallbackClickListener(DialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Which button was pressed is not checked; each button gets its own listener and callback.
		callback.onConfirm();
	}
}
