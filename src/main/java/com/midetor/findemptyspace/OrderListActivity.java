package com.midetor.findemptyspace;

public class OrderListActivity extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
