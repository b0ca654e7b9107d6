/*
 * Lets the logged-in user change the password. onClick requires both fields to be filled. If one
 * is empty, it shows a field error on the first empty field and stops there. Otherwise it posts
 * the account, the old password and the new password to the change-password URL as u, p and np.
 * The back button finishes with RESULT_CANCELED.
 */
package com.midetor.findemptyspace;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;

import java.util.HashMap;
import java.util.Map;

/**
 * Password change screen for the logged-in user, opened from UserInfoActivity. The old and new
 * password go to the server; PasswordChangeCallback handles the reply.
 */
public class ChangePasswordActivity extends BaseShareActivity implements View.OnClickListener {

	private EditText oldPasswordEdit = null;
	private EditText newPasswordEdit = null;
	private Button submitButton = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_change_password);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.hideRightButton();
		super.setTitleResource(R.string.title_bar_change_password);

		oldPasswordEdit = (EditText) findView(R.id.text_old_password);
		newPasswordEdit = (EditText) findView(R.id.text_new_password);
		submitButton = (Button) findView(R.id.btn_submit_password);

		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForTitleBarLeft:
			super.finishWithResult(RESULT_CANCELED);
			break;
		case R.id.btn_submit_password:
			String oldPassword = oldPasswordEdit.getText().toString();
			String newPassword = newPasswordEdit.getText().toString();

			// Only the empty string is rejected here, so a value of spaces passes. The old field
			// is checked first, so when both are empty only that field shows an error.
			if (oldPassword.equals("")) {
				oldPasswordEdit.setError(getString(R.string.error_old_password_requried));
				oldPasswordEdit.clearFocus();
				oldPasswordEdit.requestFocus();
				break;
			}

			if (newPassword.equals("")) {
				newPasswordEdit.setError(getString(R.string.error_new_password_requried));
				newPasswordEdit.clearFocus();
				newPasswordEdit.requestFocus();
				break;
			}

			Map<String, Object> params = new HashMap<String, Object>();
			// app.getLoginUser() is used without a null check, so this screen depends on a user
			// being logged in.
			params.put("u", app.getLoginUser().getAccount());
			params.put("p", oldPassword);
			params.put("np", newPassword);

			HttpTask task = new HttpTask(this);
			task.setCallback(new PasswordChangeCallback(this));
			task.execute(FESCore.getChangePassUrl(), "post", params);
			break;
		}
	}
}
