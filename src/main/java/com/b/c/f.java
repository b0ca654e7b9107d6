package com.b.c;

/**
 * A size as the navigation engine hands it over: b the width, c the height.
 */
public class f {
	public int b;
	public int c;
}
