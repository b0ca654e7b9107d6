/*
 * Builds a crash folder path from the package name alone, with no base directory in front. For
 * example, com.a.b gives "/com.a.b/crash/".
 */
package com.weltetro.crash;

import android.content.Context;

/**
 * 崩溃日志文件夹路径
 */
public final class CrashPath {
	private String cachePath;

	public static CrashPath create(Context context) {
		CrashPath result = new CrashPath();

		result.cachePath = "/" + context.getPackageName() + "/crash/";

		return result;
	}

	public final String getCachePath() {
		return cachePath;
	}
}
