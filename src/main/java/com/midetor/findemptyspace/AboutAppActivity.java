package com.midetor.findemptyspace;

public class AboutAppActivity extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
