package com.midetor.findemptyspace;

public class NaviCustomActivity extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
