package com.almefen.speech.core.util.log;

import android.util.Log;

import com.almefen.settings.AppSettings;
import com.almefen.settings.LogLevel;

/**
 * Speech engine log; writes only while debugging is on and a log level other than none is set.
 */
public final class Logger
{
	private static final String TAG = "Speech";

	public static void log(String msg)
	{
		// Both the debug flag and a level other than none are needed; no other level is compared.
		if(AppSettings.debugEnabled && AppSettings.logLevel != LogLevel.none)
		{
			Log.d(TAG, msg);
		}
	}
}
