/*
 * Stand-in for the speech SDK's ad cache, which fetched ad and command lists from the vendor's ad
 * service. That service is not rebuilt: init only keeps the application context and nothing is
 * fetched.
 */
package com.almefen.speech.cache;

import android.content.Context;

public final class AdCache
{
	private static Context context = null;

	public static void init(Context appContext)
	{
		context = appContext;
	}
}
