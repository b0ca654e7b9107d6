package com.midetor.findemptyspace;

public class ChangePasswordActivity extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
