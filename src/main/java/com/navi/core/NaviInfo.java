package com.navi.core;

/**
 * The navigation engine's guidance record as the engine hands it over, field by field (CameraConfig
 * copies it); n and o are the longitude and latitude.
 */
public class NaviInfo {
	/**
	 * CameraConfig copies these field by field, so a change here needs the same change there.
	 */
	public int a;
	public int b;
	public int c;
	public int d;
	public int e;
	public int f;
	public int g;
	public int h;
	public int i;
	public int j;
	public int k;
	public int l;
	public int m;
	public double n;
	public double o;
	public int p;
	public int q;
	public int r;
}
