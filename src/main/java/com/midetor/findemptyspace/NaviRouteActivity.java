package com.midetor.findemptyspace;

public class NaviRouteActivity extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
