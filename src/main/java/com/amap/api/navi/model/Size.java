package com.amap.api.navi.model;

/**
 * width is taken from b and height from c.
 */
public final class Size {
	public int width;
	public int height;

	Size(com.b.c.f source) {
		this.width = source.b;
		this.height = source.c;
	}

}
