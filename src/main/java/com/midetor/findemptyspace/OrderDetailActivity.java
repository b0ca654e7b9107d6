package com.midetor.findemptyspace;

public class OrderDetailActivity extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
