/*
 * Handles the splash screen's update check and then continues with the given callback. A failure,
 * a reply without data, or an unreadable result calls it directly. A reply with data offers the
 * update, where accepting downloads it and declining forwards to the callback.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;
import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class UpdateCheckCallback implements ResultCallback {
	final SplashActivity activity;
	/**
	 * The next step after the check. It may be null, in which case nothing continues.
	 */
	private final DialogCallback callback;

	UpdateCheckCallback(SplashActivity _activity, DialogCallback _callback) {
		activity = _activity;
		callback = _callback;
	}

	@Override
	public final void onResult(Object resultObj) {
		if (resultObj != null) {
			ApiResponse response = ApiResponse.fromJsonString(resultObj
					.toString());
			if (response != null) {
				if (!response.getSuccess()) {
					if (callback != null) {
						callback.onConfirm();
					}
				}else if (response.getData() != null) {
					// 提示升级
					String versionInfo = response.getMessage().split("\\|")[1];
					MessageDialog.showDialog(activity, null, versionInfo
							+ "\r\n\r\n是否立即更新？", new UpdateConfirmCallback(this,response),
							new ForwardingCallback(callback));
				} else {
					if (callback != null) {
						callback.onConfirm();
					}
				}
			} else {
				// The cast selects the String overload, which ignores its argument and only
				// continues.
				onResult((String) null);
			}
		} else {
			onResult((String) null);
		}
	}

	@Override
	public final void onResult(String msg) {
		if (callback != null) {
			callback.onConfirm();
		}
	}
}
