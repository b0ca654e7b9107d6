package com.amap.api.locate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Singleton giving the app key from the manifest and whether LBS may be used with it.
 */
public final class SettingsHelper {
	private static SettingsHelper instance = null;
	private Context context;

	private SettingsHelper(Context context) {
		this.context = context;
	}

	public static synchronized SettingsHelper getInstance(Context context) {
		if (instance == null) {
			// The first context is kept; later calls return it unchanged.
			instance = new SettingsHelper(context);
		}
		return instance;
	}

	/**
	 * Reads the meta-data com.amap.api.v2.apikey of the application; null when it is missing.
	 */
	public static String getAppKey(Context context) {
		String appKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// metaData is null without manifest meta-data; that exception is caught and null is
			// returned.
			appKey = ai.metaData.getString("com.amap.api.v2.apikey");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return appKey;
	}

	/**
	 * Stand-in for the LBS key check against the outside location service: it always refuses,
	 * so callers run as they do for a key the service does not accept.
	 */
	public static boolean isLbsAvailable(String appKey) {
		// Every key is refused, null included.
		return false;
	}
}
