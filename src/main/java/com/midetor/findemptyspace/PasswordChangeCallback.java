package com.midetor.findemptyspace;

import android.content.Intent;

import com.weltetro.network.ResultCallback;
import com.midetor.findemptyspace.model.ApiResponse;

/**
 * Handles the password-change response. On success it signs the user out and opens login.
 */
final class PasswordChangeCallback implements ResultCallback {

	private ChangePasswordActivity activity;

	PasswordChangeCallback(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object data) {
		if (data != null) {
			String respData = data.toString();
			ApiResponse apiResponse = ApiResponse.fromJsonString(respData);
			if (apiResponse != null) {
				if (apiResponse.getSuccess()) {
					activity.showMessage("您的密码修改成功，您需要重新登录！");
					// The stored user is cleared before opening login, so the user must sign in
					// again with the new password.
					activity.app.clearUser();
					Intent loginIntent = new Intent(activity,
							UserLoginActivity.class);
					activity.startActivity(loginIntent);
					// Result code 1004 tells the calling screen that a password change succeeded.
					activity.setResult(1004);
					activity.finish();
					return;
				} else {
					activity.showMessage(apiResponse.getMessage());
					return;
				}
			}
		}

		// Reached only when data is null or cannot be parsed. Both show the generic submit-error
		// text.
		activity.showMessageById(R.string.error_submit_cause_error);
	}

	@Override
	public final void onResult(String message) {
		activity.showMessage(message);
	}

}
