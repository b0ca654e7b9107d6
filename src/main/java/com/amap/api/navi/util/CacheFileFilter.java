/*
 * Accepts cache files whose names start with the FileCache prefix, except the one excluded name
 * plus extension.
 */
package com.amap.api.navi.util;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		String skipfix = FileCache.excludedName + FileCache.fileExtension;
		return filename.startsWith(FileCache.filePrefix) && !filename.endsWith(skipfix);
	}
}
