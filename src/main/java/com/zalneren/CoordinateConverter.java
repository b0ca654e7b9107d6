/*
 * Shifts a GPS longitude/latitude pair by two fixed series evaluated at the point's offset from
 * longitude 105, latitude 35, then turns those offsets into degrees using the ellipsoid's radii of
 * curvature at that latitude. Pairs outside a fixed longitude/latitude box come back unshifted.
 */
package com.zalneren;

/**
 * Converts WGS-84 coordinates (GPS) to GCJ-02, the datum of Chinese maps; points outside China
 * are returned unchanged.
 */
public final class CoordinateConverter {
	// Krasovsky 1940 ellipsoid: semi-major axis and first eccentricity squared
	private static final double A = 6378245.0d;
	private static final double EE = 0.00669342162296594323d;

	/**
	 * Takes and returns longitude first, latitude second.
	 */
	public static double[] convert(double lng, double lat) {
		// The bounds are strict, so a point lying exactly on an edge is still shifted. For
		// example, (72.0, 40.0) fails the first test and comes back as {72.0, 40.0} in a new
		// array.
		if (lng < 72.004d || lng > 137.8347d || lat < 0.8293d || lat > 55.8271d) {
			return new double[] { lng, lat };
		}
		// Both series take the same offsets (x from longitude 105, y from latitude 35);
		// transformLat yields the latitude shift and transformLng the longitude shift.
		double dLat = transformLat(lng - 105.0d, lat - 35.0d);
		double dLng = transformLng(lng - 105.0d, lat - 35.0d);
		double radLat = lat / 180.0d * Math.PI;
		double magic = Math.sin(radLat);
		// magic is 1 - e²·sin²(lat). Below, A(1-e²)/magic^1.5 is the meridian radius and
		// A/sqrt(magic)·cos(lat) the parallel's radius, and dividing by radius·π/180 turns each
		// series value into degrees.
		magic = 1.0d - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0d) / ((A * (1.0d - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0d) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lng + dLng, lat + dLat };
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0d + 2.0d * x + 3.0d * y + 0.2d * y * y + 0.1d * x * y + 0.2d * Math.sqrt(Math.abs(x));
		ret += (20.0d * Math.sin(6.0d * x * Math.PI) + 20.0d * Math.sin(2.0d * x * Math.PI)) * 2.0d / 3.0d;
		ret += (20.0d * Math.sin(y * Math.PI) + 40.0d * Math.sin(y / 3.0d * Math.PI)) * 2.0d / 3.0d;
		ret += (160.0d * Math.sin(y / 12.0d * Math.PI) + 320.0d * Math.sin(y * Math.PI / 30.0d)) * 2.0d / 3.0d;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0d + x + 2.0d * y + 0.1d * x * x + 0.1d * x * y + 0.1d * Math.sqrt(Math.abs(x));
		ret += (20.0d * Math.sin(6.0d * x * Math.PI) + 20.0d * Math.sin(2.0d * x * Math.PI)) * 2.0d / 3.0d;
		ret += (20.0d * Math.sin(x * Math.PI) + 40.0d * Math.sin(x / 3.0d * Math.PI)) * 2.0d / 3.0d;
		ret += (150.0d * Math.sin(x / 12.0d * Math.PI) + 300.0d * Math.sin(x / 30.0d * Math.PI)) * 2.0d / 3.0d;
		return ret;
	}
}
