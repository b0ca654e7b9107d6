package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;
import com.midetor.findemptyspace.model.ApiResponse;

/**
 * Starts the update download when the user accepts the splash-screen prompt. It shows the progress
 * dialog, then runs ApkDownloadThread with itself and the reply.
 */
final class UpdateConfirmCallback implements DialogCallback {
	/**
	 * Package-private because ApkDownloadThread reaches the activity through parent.activity.
	 */
	final UpdateCheckCallback parent;
	private final ApiResponse response;
	UpdateConfirmCallback(UpdateCheckCallback _parent, ApiResponse _response) {
		parent = _parent;
		response = _response;
	}

	@Override
	public final void onConfirm() {
		parent.activity.showProgressDialog();
		new ApkDownloadThread(this,response).start();
	}
}
