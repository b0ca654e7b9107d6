/*
 * Handles the login reply. Every parsed reply shows its server message. A successful reply with
 * data is turned into a User, saved in the application, and followed by a move to the next screen.
 * A reply that cannot be read shows a resource error instead.
 */
package com.midetor.findemptyspace;

import android.content.Intent;

import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;
import com.midetor.findemptyspace.model.User;

import org.json.JSONObject;

final class LoginCallback implements ResultCallback {
	private UserLoginActivity activity;
	/**
	 * Fully qualified class name of the screen to open after login. When it is null, the user info
	 * screen opens instead.
	 */
	private final String targetClassName;

	LoginCallback(UserLoginActivity _activity,final String _targetClassName) {
		activity = _activity;
		targetClassName = _targetClassName;
	}

	@Override
	public final void onResult(Object resultObj) {
		ApiResponse response = null;
		if (resultObj != null) {
			response = ApiResponse.fromJsonString(resultObj.toString());
			if (response != null) {

				activity.showMessage(response.getMessage());
				if (response.getSuccess()) {
					// A success with no data only shows the message and stays on the login screen.
					if (response.getData() != null) {
						User user = User.fromJson((JSONObject) response
								.getData());
						// A user that cannot be parsed is not saved, and the login screen stays
						// open.
						if (user == null) {
							activity.showMessage("没有解析到正确的用户信息！");
							return;
						} else {
							activity.app.saveUser(user);
							if (targetClassName == null) {
								Intent intent = new Intent(activity,
										UserInfoActivity.class);
								activity.startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClassName(activity, targetClassName);
								activity.startActivity(intent);
							}
							// The login screen closes only after the user is saved and the next
							// screen is started.
							activity.finish();
						}
					}
				}
				return;
			}
		}
		// Reached when the result is null or cannot be parsed.
		activity.showMessageById(R.string.error_submit_cause_error);
	}

	@Override
	public final void onResult(String msg) {
		activity.showMessage(msg);
	}
}
