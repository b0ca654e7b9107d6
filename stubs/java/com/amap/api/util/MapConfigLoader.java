/*
 * Stand-in for the AMap SDK's map configuration download: no configuration is fetched.
 */
package com.amap.api.util;

import android.content.Context;

public final class MapConfigLoader {

	public static void load(Context context) {
	}
}
