/*
 * Shows the logged-in user's account, name and phone, with the middle digits of 11-character
 * values masked. It links to the order list, activity results, logout and password change. With no
 * logged-in user it shows a message and finishes as cancelled before any view is looked up. A
 * return from the started screen with result code 1004 closes this screen as well.
 */
package com.midetor.findemptyspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltetro.dialog.MessageDialog;
import com.midetor.findemptyspace.model.User;

public class UserInfoActivity extends BaseShareActivity implements View.OnClickListener {

	private TextView accountText = null;
	private TextView nameText = null;
	private TextView phoneText = null;
	private TextView myOrdersText = null;
	private TextView myActivitiesText = null;

	private User user = null;

	private Button logoutButton = null;
	private Button changePasswordButton = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_user_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.hideRightButton();
		super.setTitleResource(R.string.title_bar_urer_info);
		app = (MainApplication) getApplication();

		user = app.getLoginUser();
		// Returning here skips every view lookup and listener below, so none of them run without a
		// user.
		if (user == null) {
			showMessageById(R.string.tip_not_login);
			finishWithResult(RESULT_CANCELED);
			return;
		}

		accountText = (TextView) findView(R.id.info_account);
		nameText = (TextView) findView(R.id.info_name);
		phoneText = (TextView) findView(R.id.info_phone);
		myOrdersText = (TextView) findView(R.id.info_myorders);
		myActivitiesText = (TextView) findView(R.id.info_myactivitys);
		logoutButton = (Button) findView(R.id.btn_unlogin);
		changePasswordButton = (Button) findView(R.id.btn_change_password);

		myOrdersText.setOnClickListener(this);
		myActivitiesText.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);

		accountText.setText(hideMiddle(user.getAccount()));
		nameText.setText(user.getName());
		phoneText.setText(hideMiddle(user.getPhone()));
	}

	// 11位手机号中间四位用*号隐藏
	private static String hideMiddle(String account) {
		// Only strings of exactly 11 characters are masked, keeping the first 3 and last 4, so
		// 12345678901 becomes 123****8901. Null, empty or other-length values come back unchanged.
		if (account != null && !"".equals(account) && 11 == account.length()) {
			String first = account.substring(0, 3);
			String last = account.substring(7);
			account = first + "****" + last;
		}
		return account;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForTitleBarLeft:
			super.finishWithResult(RESULT_CANCELED);
			break;
		case R.id.info_myorders:
			startActivity(new Intent(this, OrderListActivity.class));
			break;
		case R.id.info_myactivitys:
			startActivity(new Intent(this, ActivityResultActivity.class));
			break;
		case R.id.btn_unlogin:
			// Logout happens only through LogoutCallback, after the user confirms.
			MessageDialog.showConfirm(this, "确定要退出登录吗？", new LogoutCallback(this));
			break;
		case R.id.btn_change_password:
			Intent intent = new Intent(this, ChangePasswordActivity.class);
			// Started for a result so that onActivityResult can close this screen when the result
			// code is 1004.
			startActivityForResult(intent, 1004);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1004 == resultCode) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
