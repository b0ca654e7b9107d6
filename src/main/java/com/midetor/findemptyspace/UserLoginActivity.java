/*
 * Login screen that checks that the account and password are filled in, then posts them as u and p
 * through an HttpTask. The reply goes to LoginCallback together with the returnClass extra from
 * the starting intent. The right title button opens registration and the left one closes with
 * RESULT_CANCELED.
 */
package com.midetor.findemptyspace;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;

import java.util.HashMap;
import java.util.Map;

public class UserLoginActivity extends BaseShareActivity implements View.OnClickListener {

	private EditText accountEdit = null;
	private EditText passwordEdit = null;

	private Button loginButton = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_user_login);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLoginRequired(false);
		super.setLeftClickListener(this);

		super.setLeftButtonBackground(R.drawable.btn_back);
		super.setRightButtonBackground(R.drawable.icon_reg);
		super.setRightButtonSize(new Point(40, 40));
		super.setRightClickListener(this);

		super.setTitleResource(R.string.title_bar_urer_login);

		accountEdit = (EditText) findView(R.id.text_user_account);
		passwordEdit = (EditText) findView(R.id.text_user_password);
		loginButton = (Button) findView(R.id.btn_login);

		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForTitleBarLeft:
			super.finishWithResult(RESULT_CANCELED);
			break;
		case R.id.btnForTitleBarRight:
			startActivity(new Intent(this, UserRegisterActivity.class));
			break;
		case R.id.btn_login:
			// The returnClass extra is read at tap time and is null when the starting intent did
			// not set it; it goes to LoginCallback unchanged.
			String returnClass = this.getIntent().getStringExtra("returnClass");
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();

			if (account.equals("")) {
				// Clearing and then requesting focus moves the cursor to the failing field so its
				// error shows. The password is checked only once the account is filled.
				accountEdit.setError(getString(R.string.error_account_requried));
				accountEdit.clearFocus();
				accountEdit.requestFocus();
				break;
			}

			if (password.equals("")) {
				passwordEdit.setError(getString(R.string.error_password_requried));
				passwordEdit.clearFocus();
				passwordEdit.requestFocus();
				break;
			}

			// 向服务器登录
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("u", account);
			params.put("p", password);

			// Nothing here waits on the request; LoginCallback handles the whole outcome.
			HttpTask task = new HttpTask(this);
			task.setCallback(new LoginCallback(this, returnClass));
			String url = FESCore.getLoginUrl();
			task.execute(url, "post", params);
			break;
		}
	}
}
