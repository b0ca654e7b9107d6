package com.midetor.findemptyspace;

public class MipcaActivityCapture extends BaseShareActivity {
	@Override
	final void initViews() {
	}
}
