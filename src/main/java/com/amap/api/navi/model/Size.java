/*
 * Copies the width and height of a NaviSize into public ints.
 */
package com.amap.api.navi.model;

import com.navi.core.NaviSize;

public final class Size {
	public int width;
	public int height;

	Size(NaviSize source) {
		this.width = source.width;
		this.height = source.height;
	}

}
