/*
 * When the user declines to view the new order, closes the submit screen with result code 1002.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class ViewOrderCancelCallback implements DialogCallback {
	private SubmitOrderCallback parent;

	ViewOrderCancelCallback(SubmitOrderCallback _parent) {
		parent = _parent;
	}

	@Override
	public final void onConfirm() {
		parent.activity.finishWithResult(1002);
	}
}
