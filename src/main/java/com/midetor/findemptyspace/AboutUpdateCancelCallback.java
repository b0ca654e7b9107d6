/*
 * Puts the check-update button back to its idle label and enables it again when the update dialog
 * is dismissed.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class AboutUpdateCancelCallback implements DialogCallback {

	private AboutUpdateCallback holder;

	AboutUpdateCancelCallback(AboutUpdateCallback holder) {
		this.holder = holder;
	}

	@Override
	public final void onConfirm() {
		holder.activity.checkVersionButton.setText(R.string.text_setting_check_update);
		holder.activity.checkVersionButton.setEnabled(true);
	}
}
