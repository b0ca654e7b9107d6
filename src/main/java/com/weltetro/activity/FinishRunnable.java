/*
 * Finishes the given activity when run; used for the delayed exit.
 */
package com.weltetro.activity;

final class FinishRunnable implements Runnable{

	private BaseActivity activity;
	
	FinishRunnable(BaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.finish();
	}

}
