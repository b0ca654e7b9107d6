package com.navi.core;

/**
 * A size as the navigation engine hands it over.
 */
public class NaviSize {
	/**
	 * Nothing here keeps either value positive.
	 */
	public int width;
	public int height;
}
