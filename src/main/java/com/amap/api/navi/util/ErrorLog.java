package com.amap.api.navi.util;

import android.util.Log;

import com.amap.api.navi.model.LatLng;
import com.amap.api.util.MapUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Error reporting for the navigation code, and its geo maths, number and polyline parsing and
 * formatting.
 */
public final class ErrorLog {

	/**
	 * Called after a caught error's stack trace was printed; logs which method caught it.
	 */
	public static void log() {
		// Index 0 is this method, so index 1 is the method that called log().
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.w("ErrorLog", "error caught in " + caller);
	}

	/**
	 * Metres between two points, truncated (the great-circle distance of MapUtils).
	 */
	public static int distance(LatLng from, LatLng to) {
		// The cast truncates toward zero, so 12.9 m gives 12.
		return (int) metres(from, to);
	}

	private static double metres(LatLng from, LatLng to) {
		return MapUtils.calculateDistance(new com.amap.api.maps.model.LatLng(from.getLatitude(), from.getLongitude()),
				new com.amap.api.maps.model.LatLng(to.getLatitude(), to.getLongitude()));
	}

	/**
	 * Bearing from the first point to the second in degrees, clockwise from north (0 to 360).
	 */
	public static double calculateAngle(double fromLatitude, double fromLongitude, double toLatitude,
			double toLongitude) {
		double north = toLatitude - fromLatitude;
		// Scaling by cos(latitude) makes a degree east comparable to a degree north near the start
		// point; this holds over short distances.
		double east = (toLongitude - fromLongitude) * Math.cos(Math.toRadians(fromLatitude));
		// atan2(east, north) counts clockwise from north: due east gives 90, due west gives -90,
		// which becomes 270.
		double angle = Math.toDegrees(Math.atan2(east, north));
		return angle < 0 ? angle + 360 : angle;
	}

	/**
	 * The point the given metres from start toward end (beyond end when they are more than the
	 * distance between them).
	 */
	public static LatLng interpolate(LatLng start, LatLng end, int metres) {
		// Equal start and end make the distance 0 and share infinite or NaN.
		double share = metres / metres(start, end);
		return new LatLng(start.getLatitude() + (end.getLatitude() - start.getLatitude()) * share,
				start.getLongitude() + (end.getLongitude() - start.getLongitude()) * share);
	}

	/**
	 * The point of the segment nearest to the given point (on a plane that scales longitude by the
	 * cosine of the latitude); a segment of one point gives that point.
	 */
	public static LatLng projectOnSegment(LatLng start, LatLng end, LatLng point) {
		double scale = Math.cos(Math.toRadians(start.getLatitude()));
		double dx = (end.getLongitude() - start.getLongitude()) * scale;
		double dy = end.getLatitude() - start.getLatitude();
		double length = dx * dx + dy * dy;
		if (length == 0) {
			return new LatLng(start.getLatitude(), start.getLongitude());
		}
		double share = ((point.getLongitude() - start.getLongitude()) * scale * dx
				+ (point.getLatitude() - start.getLatitude()) * dy) / length;
		// Points beyond either end project onto that end.
		share = Math.max(0, Math.min(1, share));
		// share is a fraction of the segment, so the unscaled longitude difference is used here.
		return new LatLng(start.getLatitude() + dy * share, start.getLongitude() + (end.getLongitude() - start.getLongitude()) * share);
	}

	/**
	 * Refuses bounds whose south-west corner lies north or east of the north-east one, as a route
	 * without points gives.
	 */
	public static void checkBounds(double south, double west, double north, double east) {
		// Equal corners pass, so a route of one point gives bounds of zero size.
		if (south > north || west > east) {
			throw new IllegalArgumentException("south-west corner beyond the north-east corner");
		}
	}

	/**
	 * The number in the text; 0 when there is none.
	 */
	public static double parseNumber(String text) {
		try {
			// Only NumberFormatException is caught; null text throws NullPointerException.
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int toInt(String text) {
		// Truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
		return (int) parseNumber(text);
	}

	/**
	 * The field as text; "" when it is missing.
	 */
	public static String readString(JSONObject object, String key) {
		return object.optString(key);
	}

	/**
	 * The points of a polyline field, "lng,lat;lng,lat;..."; none when it is missing.
	 */
	public static List<LatLng> parsePolyline(JSONObject object, String key) {
		List<LatLng> points = new ArrayList<LatLng>();
		String text = object.optString(key);
		// optString returns "" for a missing key, so no points are added.
		if (text.length() > 0) {
			for (String pair : text.split(";")) {
				String[] lngLat = pair.split(",");
				// Pairs are longitude first, so index 1 is latitude; a pair without a comma throws
				// ArrayIndexOutOfBoundsException.
				points.add(new LatLng(parseNumber(lngLat[1]), parseNumber(lngLat[0])));
			}
		}
		return points;
	}

	/**
	 * "lng,lat", as the route service reads points.
	 */
	public static String formatPoint(LatLng point) {
		// Locale.US keeps the decimal point a '.', because a decimal comma would merge with the
		// ',' between lng and lat.
		return String.format(Locale.US, "%.6f,%.6f", point.getLongitude(), point.getLatitude());
	}

	/**
	 * Seconds to whole minutes, rounded up.
	 */
	public static int convertTime(int seconds) {
		// 61 seconds give 2, 60 give 1, and 0 gives 0.
		return (seconds + 59) / 60;
	}
}
