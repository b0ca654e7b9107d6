/*
 * Shared constants: the default SDK channel, a mutable scale factor used for compass sizing, and a
 * user-agent string.
 */
package com.amap.api.mapcore;

public final class MapConstants {

	public static final SdkChannel DEFAULT_CHANNEL = SdkChannel.PUBLIC;

	public static float SCALE = 0.9f;

	/**
	 * substring(1, 6) drops the literal's leading character before appending it.
	 */
	public static final String SDK_USER_AGENT = "AMAP SDK Android Map "
			+ "V2.2.1".substring(1, 6);

}
