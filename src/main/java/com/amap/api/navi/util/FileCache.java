package com.amap.api.navi.util;

/**
 * Names of the navigation's cache files: filePrefix, a name, fileExtension. The file named
 * excludedName is the one in use, which CacheFileFilter leaves out.
 */
final class FileCache {
	/**
	 * The three parts join into a file name, e.g. navi_current.dat for the file in use.
	 */
	static final String filePrefix = "navi_";
	static final String fileExtension = ".dat";
	static final String excludedName = "current";
}
