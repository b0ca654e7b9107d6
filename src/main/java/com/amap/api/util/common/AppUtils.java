package com.amap.api.util.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's utility class: network state, toasts, dialling, phone number checks, digests, dates,
 * and the byte helpers of the tile stream parser.
 */
public final class AppUtils {
	/**
	 * Format of the server's times and of the times shown to the user.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Whether a network connection is up.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check has to
		// come first.
		return info != null && info.isConnected();
	}

	/**
	 * Shows a short toast; a null message shows an empty toast.
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a short toast from a string resource.
	 */
	public static void showToastRes(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Calls the given phone number.
	 */
	public static void callPhone(Context context, String phone) {
		// ACTION_CALL places the call at once and needs the CALL_PHONE permission; without it
		// startActivity throws a SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/**
	 * MD5 digest of the text as 32 lower-case hex characters.
	 */
	public static String deriveKey(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null text throws a NullPointerException, which is caught and rethrown as the
			// RuntimeException.
			byte[] digest = md.digest(text.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two hex digits per byte, so 0x0a prints as 0a and the 16 MD5 bytes give 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * True when the text is not a phone number that can be dialled: empty, or holding anything
	 * but digits, '+' and '-'.
	 */
	public static boolean isInvalidPhoneNumber(String phone) {
		// The whole text must match, so "+86-13800000000" passes, but "-138" or "138 000" fails.
		return TextUtils.isEmpty(phone) || !phone.matches("\\+?[0-9][0-9\\-]*");
	}

	/**
	 * True for an 11-digit mobile number, e.g. 13800000000.
	 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && mobile.matches("1[3-9][0-9]{9}");
	}

	/**
	 * Formats a time for display; null gives an empty text.
	 */
	public static String formatDate(Date date) {
		if (date == null)
			return "";
		// A new formatter on every call, because SimpleDateFormat must not be shared between
		// threads.
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" time; returns null when it does not parse.
	 */
	public static Date parseDate(String text) {
		try {
			// Text after a valid time is ignored by parse, and a null text throws instead of
			// returning null.
			return new SimpleDateFormat(DATE_FORMAT).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Reads a big-endian (network order) 32-bit int at the offset.
	 */
	public static int readInt(byte[] data, int offset) {
		// Needs offset + 3 < data.length. The bytes 00 00 01 02 give 258. The & 0xff stops a
		// negative byte from setting the higher bits.
		return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
				| ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
	}

	/**
	 * Copies length bytes from src at srcOffset to the start of dest; the two may be the same
	 * array.
	 */
	public static void shiftBytes(byte[] src, int srcOffset, byte[] dest, int length) {
		// arraycopy handles overlapping ranges within one array correctly.
		System.arraycopy(src, srcOffset, dest, 0, length);
	}
}
