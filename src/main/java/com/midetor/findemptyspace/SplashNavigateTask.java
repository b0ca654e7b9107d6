/*
 * Opens the main screen with the splash screen's hotel list and closes the splash screen.
 */
package com.midetor.findemptyspace;

import android.content.Intent;

final class SplashNavigateTask implements Runnable {

	private SplashActivity activity;

	SplashNavigateTask(SplashActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void run() {
		Intent mainIntent = new Intent(activity, MainActivity.class);
		mainIntent.putExtra("hotelList", activity.hotelList);
		activity.startActivity(mainIntent);
		activity.finish();
	}
}
