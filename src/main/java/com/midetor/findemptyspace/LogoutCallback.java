/*
 * After the user confirms logout, shows the logout message, clears the saved user from the
 * application and closes the user info screen.
 */
package com.midetor.findemptyspace;

import com.weltetro.dialog.DialogCallback;

final class LogoutCallback implements DialogCallback {
	private UserInfoActivity activity;
	
	LogoutCallback(UserInfoActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onConfirm() {
		activity.showMessageById(R.string.text_user_logout_successed);
		activity.app.clearUser();
		activity.finish();
	}
}
