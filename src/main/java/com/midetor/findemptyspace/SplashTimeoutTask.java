/*
 * Acts as the splash screen's fallback after the six-second delay. If loading has not finished, it
 * cancels the request, opens the main screen with the current hotel list unless one has already
 * opened, and closes the splash screen.
 */
package com.midetor.findemptyspace;

import android.content.Intent;

final class SplashTimeoutTask implements Runnable {
	private SplashStartCallback owner;
	
	SplashTimeoutTask(SplashStartCallback _owner) {
		owner = _owner;
	}
	
	@Override
	public final void run() {
		// Does nothing if updateFinished is already set when the timer fires.
		if (!owner.activity.updateFinished) {
			try {
				// Exceptions from cancelling or navigating are caught and dropped.
				owner.activity.request.cancel(true);
				
				if (!owner.activity.hasNavigated()) {
					Intent mainIntent = new Intent(owner.activity,
							MainActivity.class);
					mainIntent.putExtra("hotelList", owner.activity.hotelList);
					owner.activity.startActivity(mainIntent);
				}
				owner.activity.finish(); 
			} catch (Exception ex) {
			}
		}
	}
}
