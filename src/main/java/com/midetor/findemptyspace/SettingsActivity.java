package com.midetor.findemptyspace;

public class SettingsActivity extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
