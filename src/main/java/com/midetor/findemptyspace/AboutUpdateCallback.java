/*
 * Handles the reply to the about screen's update check. A parsed reply either reports a failure,
 * offers an update through a confirm dialog, or says the app is current. A null or unreadable
 * reply goes to the String overload, which shows the text and restores the check button.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.MessageDialog;
import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

final class AboutUpdateCallback implements ResultCallback {
	/**
	 * Package-private so AboutUpdateConfirmCallback can reach the activity through its parent.
	 */
	final AboutAppActivity activity;

	AboutUpdateCallback(AboutAppActivity _activity) {
		this.activity = _activity;
	}

	@Override
	public final void onResult(Object resultObj) {
		if (resultObj != null) {
			ApiResponse response = ApiResponse.fromJsonString(resultObj
					.toString());
			if (response != null) {
				if (!response.getSuccess()) {
					activity.showMessage(response.getMessage());
					activity.checkVersionButton
							.setText(R.string.text_setting_check_update);
					activity.checkVersionButton.setEnabled(true);
				} else if (response.getData() != null) {
					// 提示升级
					String versionInfo = response.getMessage().split("\\|")[1];
					MessageDialog.showDialog(activity, null, versionInfo
							+ "\r\n\r\n是否立即更新？", new AboutUpdateConfirmCallback(this, response),
							new AboutUpdateCancelCallback(this));
				} else {
					activity.showMessage("恭喜您，您使用的是最新版本！");
					activity.checkVersionButton
							.setText(R.string.text_setting_check_update);
					activity.checkVersionButton.setEnabled(true);
				}
			} else {
				// Sends the error text to the String overload so the button is restored in one
				// place.
				onResult("网络请求错误！");
			}
		} else {
			onResult("网络请求错误！");
		}
	}

	@Override
	public final void onResult(String msg) {
		// 提示信息失败信息
		activity.showMessage(msg);
		activity.checkVersionButton.setText(R.string.text_setting_check_update);
		activity.checkVersionButton.setEnabled(true);
	}
}
