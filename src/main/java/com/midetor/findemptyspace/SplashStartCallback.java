/*
 * When confirmed, starts the splash sequence. It schedules the hotel load one second later and a
 * fallback timeout six seconds later, both through Handlers bound to the current thread's looper.
 */
package com.midetor.findemptyspace;

import android.os.Handler;

import com.weltetro.dialog.DialogCallback;

final class SplashStartCallback implements DialogCallback {
    SplashStartCallback(SplashActivity _activity) {
    	activity = _activity;
    }

    /**
     * Package-private so the posted tasks can reach the activity.
     */
    final SplashActivity activity;
    
	@Override
	public final void onConfirm() {
		Handler handler = new Handler();
        handler.postDelayed(new SplashDelayTask(this), 1000);
	    
        Handler timeoutHandler = new Handler();
        
        timeoutHandler.postDelayed(new SplashTimeoutTask(this), 6000);
	}
}
