/*
 * Starts the update download once the user accepts the about-screen prompt. It shows the progress
 * dialog, then passes itself and the reply to a background download thread.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class AboutUpdateConfirmCallback implements DialogCallback {
	/**
	 * Package-private so code holding this callback can reach the activity through
	 * parent.activity.
	 */
	final AboutUpdateCallback parent;
	private final ApiResponse response;
	
	AboutUpdateConfirmCallback(AboutUpdateCallback _owner, ApiResponse _response) {
		parent = _owner;
		response = _response;
	}
	
	@Override
	public final void onConfirm() {
		parent.activity.showProgressDialog();
		new AboutApkDownloadThread(this,response).start();
	}
}
