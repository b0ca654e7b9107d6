package com.midetor.findemptyspace;

public class ActivityResultActivity extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
