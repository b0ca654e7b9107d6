/*
 * Runs the splash screen's network check and hotel load. SplashStartCallback posts it with a
 * one-second delay.
 */
package com.midetor.findemptyspace;

final class SplashDelayTask implements Runnable {
	private SplashStartCallback owner;
	SplashDelayTask(SplashStartCallback _owner) {
		owner = _owner;
	}

	@Override
	public final void run() {
		owner.activity.checkNetworkAndLoadHotels();
	}
	
}
