package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class AboutUpdateConfirmCallback implements DialogCallback {
	final AboutUpdateCallback parent;
	private final ApiResponse order;
	
	AboutUpdateConfirmCallback(AboutUpdateCallback _owner, ApiResponse _order) {
		parent = _owner;
		order = _order;
	}
	
	@Override
	public final void onConfirm() {
		parent.activity.showProgressDialog();
		new ShareAppThread(this,order).start();
	}
}
