package com.amap.api.navi.util;

import android.util.Log;

/**
 * Error reporting for the navigation code.
 */
public final class ErrorLog {

	/**
	 * Called after a caught error's stack trace was printed; logs which method caught it.
	 */
	public static void log() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.w("ErrorLog", "error caught in " + caller);
	}
}
