package com.zalneren;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages read from a page file together with the file and the first and last slot they came
 * from, so saveCache can clear those slots.
 */
public final class CachedPages {
	final File file;
	/** The compressed pages, in slot order. */
	final ArrayList pages;
	/**
	 * null when no slots are recorded; check hasRange before reading it.
	 */
	final int[] range;

	CachedPages(File file, ArrayList pages, int[] range) {
		this.file = file;
		this.pages = pages;
		this.range = range;
	}

	final boolean hasRange() {
		return this.range != null;
	}
}
