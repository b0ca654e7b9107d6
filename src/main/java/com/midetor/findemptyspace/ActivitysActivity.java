package com.midetor.findemptyspace;

public class ActivitysActivity extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
