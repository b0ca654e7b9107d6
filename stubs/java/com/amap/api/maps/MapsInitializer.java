/*
 * Stand-in for the AMap SDK's com.amap.api.maps.MapsInitializer: the SDK-wide settings, the cache
 * directory (empty: the default one is used) and the network switch, which is on as in the SDK.
 */
package com.amap.api.maps;

public final class MapsInitializer {

	public static String sdcardDir = "";

	public static boolean getNetWorkEnable() {
		return true;
	}
}
