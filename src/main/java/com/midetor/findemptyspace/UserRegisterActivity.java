/*
 * Registration screen that checks its four fields in a fixed order. When all checks pass, it posts
 * account, password and phone as u, p and m through an HttpTask whose reply goes to
 * RegisterCallback. Each failed check puts an error on its field, moves focus there and stops, so
 * only the first problem shows per tap.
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

public class UserRegisterActivity extends BaseShareActivity implements View.OnClickListener {

	private EditText accountEdit = null;
	private EditText passwordEdit = null;
	private EditText password2Edit = null;
	private EditText phoneEdit = null;
	private Button registerButton = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_user_register);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The right title button is hidden and gets no listener, so onClick handles only the back
		// and register buttons.
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.hideRightButton();
		super.setTitleResource(R.string.title_bar_user_register);

		accountEdit = (EditText) findView(R.id.text_reg_user_account);
		passwordEdit = (EditText) findView(R.id.text_reg_user_password);
		password2Edit = (EditText) findView(R.id.text_reg_user_password2);
		phoneEdit = (EditText) findView(R.id.text_reg_user_phone);
		registerButton = (Button) findView(R.id.btn_register);

		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForTitleBarLeft:
			super.finishWithResult(RESULT_CANCELED);
			break;
		case R.id.btn_register:
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String password2 = password2Edit.getText().toString();
			String phone = phoneEdit.getText().toString();

			// Checks run in this order: account, password, confirmation, matching passwords, phone
			// present, then phone format.
			if (account.equals("")) {
				accountEdit.setError(getString(R.string.error_reg_name_requried));
				accountEdit.clearFocus();
				accountEdit.requestFocus();
				break;
			}

			if (password.equals("")) {
				passwordEdit.setError(getString(R.string.error_reg_password_requried));
				passwordEdit.clearFocus();
				passwordEdit.requestFocus();
				break;
			}

			if (password2.equals("")) {
				password2Edit.setError(getString(R.string.error_reg_password2_requried));
				password2Edit.clearFocus();
				password2Edit.requestFocus();
				break;
			}

			// A mismatch empties only the confirmation field, so the user retypes it while the
			// first password stays.
			if (!password.equals(password2)) {
				password2Edit.setText("");
				password2Edit.setError(getString(R.string.error_reg_twice_password));
				password2Edit.clearFocus();
				password2Edit.requestFocus();
				break;
			}

			if (phone.equals("")) {
				phoneEdit.setError(getString(R.string.error_reg_phone_requried));
				phoneEdit.clearFocus();
				phoneEdit.requestFocus();
				break;
			}

			// The phone must pass AppUtils.isMobileNumber, the same check the order screen uses.
			if (!com.amap.api.util.common.AppUtils.isMobileNumber(phone)) {
				phoneEdit.setError(getString(R.string.error_mobile_number_incorrect));
				phoneEdit.clearFocus();
				phoneEdit.requestFocus();
				break;
			}

			// 向服务器注册
			Map<String, Object> params = new HashMap<String, Object>();
			// The confirmation is compared only locally and is not sent.
			params.put("u", account);
			params.put("p", password);
			params.put("m", phone);
			HttpTask task = new HttpTask(this);
			// UserRegisterActivity.this is the same instance as this here, since onClick runs on
			// the activity itself.
			task.setCallback(new RegisterCallback(UserRegisterActivity.this));
			String url = FESCore.getRegisterUrl();
			task.execute(url, "post", params);
			break;
		}
	}

}
