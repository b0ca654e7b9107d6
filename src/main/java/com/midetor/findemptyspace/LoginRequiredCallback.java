package com.midetor.findemptyspace;

import android.content.Intent;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.DialogCallback;

/**
 * Runs when a list item needs a signed-in user.
 */
final class LoginRequiredCallback implements DialogCallback {

	private ActivitysDataCallback holder;

	LoginRequiredCallback(ActivitysDataCallback callback) {
		this.holder = callback;
	}

	@Override
	public final void onConfirm() {
		// If no user is signed in, the login screen opens. It is given the activities screen's
		// class name as returnClass, and this screen finishes. If a user is already signed in,
		// nothing happens.
		if (holder.activity.app.getLoginUser() == null) {
			AppUtils.showToastRes(holder.activity, R.string.tip_not_login);
			Intent loginIntent = new Intent(holder.activity,
					UserLoginActivity.class);
			loginIntent.putExtra("returnClass",
					"com.midetor.findemptyspace.ActivitysActivity");
			holder.activity.startActivity(loginIntent);
			holder.activity.finish();
		}
	}

}
