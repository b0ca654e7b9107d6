/*
 * Describes one camera change as an action type plus the package-private fields that type needs,
 * built only through static factories because the constructor is private. The class also holds
 * unrelated static helpers. Two read telephony identifiers and fall back to a random token.
 * postRequest sends a POST over HttpURLConnection with fixed headers and hands back the connection
 * only on HTTP 200. gunzip XORs a response buffer in place and inflates it. The helpers share no
 * state with the camera factories.
 */
package com.amap.api.mapcore;

import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.auth.DeviceInfo;
import com.map.tiles.IntPoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.zip.GZIPInputStream;

public final class CameraUpdate {

	/**
	 * Sets only the type; zoomDelta keeps its default of 0.
	 */
	public static CameraUpdate zoomOut() {
		CameraUpdate ret = new CameraUpdate();
		ret.type = CameraAction.zoomOut;
		return ret;
	}

	/**
	 * Type of camera update to be applied.
	 */
	CameraAction type = CameraAction.none;

	/**
	 * CameraPosition for a 'newCameraPosition' camera update.
	 */
	CameraPosition cameraPosition;

	/**
	 * LatLngBounds for a 'newLatLngBounds' camera update.
	 */
	LatLngBounds bounds;

	/**
	 * Coordinate for a 'changeCenter' camera update.
	 */
	IntPoint center;

	float zoomDelta;

	int width, height;

	/**
	 * Padding for a 'newLatLngBounds' camera update.
	 */
	int padding;

	Point point = null;

	/**
	 * Bearing for a 'changeBearing' camera update.
	 */
	float bearing;

	float tiltDelta;
	float bearingDelta;

	// private constructor
	private CameraUpdate() {
	}
	/**
	 * Asks the telephony service for the subscriber id. A null context, a missing service, any
	 * exception or an empty result falls back to a fresh random token, so the result is never
	 * empty.
	 */
	public static String getSubscriberId(Context context) {
		String str = null;
		if (context != null) {
			try {
				TelephonyManager teleManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (teleManager != null) {
					str = teleManager.getSubscriberId();
				}
			} catch (Exception e) {
				str = null;
			}
		}
		if (TextUtils.isEmpty(str)) {
			str = randomToken();
		}
		return str;
	}

	/**
	 * Sends data as a POST body with a 5 s connect timeout, a 50 s read timeout and gzip accepted,
	 * then returns the open connection for the caller to read. It returns null for a null url or
	 * any status other than 200. data must be non-null because its length fills Content-Length; an
	 * UnknownHostException is printed, and any other IOException reaches the caller.
	 */
	public static HttpURLConnection postRequest(String url, byte[] data,
			Proxy proxy) throws IOException {
		HttpURLConnection connection = null;
		if (url == null) {
			return connection;
		}
		try {
			URL httpurl = new URL(url);
			if (proxy != null) {
				connection = (HttpURLConnection) httpurl.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) httpurl.openConnection();
			}
			connection.setRequestMethod("POST");
			connection.setInstanceFollowRedirects(true);
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(50000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("User-Agent",
					"AMAP SDK Android NAVI 1.0.0");
			connection.setRequestProperty("X-INFO", DeviceInfo.getInstance(
					(Context) null).getNaviToken());
			connection.setRequestProperty("ia", "1");
			connection.setRequestProperty("key", DeviceInfo.apiKey);

			// Request headers must be set before connect; after it the body is written, and
			// getResponseCode waits for the reply.
			connection.connect();
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.flush();
			out.close();
			int responseCode = connection.getResponseCode();
			if (responseCode != 200) {
				connection = null;
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		return connection;
	}

	public static CameraUpdate changeCenter(IntPoint center) {
		CameraUpdate ret = new CameraUpdate();
		ret.type = CameraAction.changeCenter;
		ret.center = center;
		return ret;
	}
	/**
	 * Same fallback rules as getSubscriberId, but reads the device id.
	 */
	public static String getDeviceId(Context context) {
		String str = null;
		if (context != null) {
			try {
				TelephonyManager teleManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (teleManager != null) {
					str = teleManager.getDeviceId();
				}
			} catch (Exception e) {
				str = null;
			}
		}
		if (TextUtils.isEmpty(str)) {
			str = randomToken();
		}
		return str;
	}

	/**
	 * Packs four big-endian ints into 16 bytes: seconds since the epoch, the low 32 bits of
	 * nanoTime and two Random values. Flag 2 is Base64.NO_WRAP, which gives a 24-character string
	 * with no line break.
	 */
	private static String randomToken() {
		int time = (int) (System.currentTimeMillis() / 1000);
		int nanotime = (int) System.nanoTime();
		int rand1 = new Random().nextInt();
		int rand2 = new Random().nextInt();

		byte[] b0 = ByteBuffer.allocate(4).putInt(time).array();
		byte[] b1 = ByteBuffer.allocate(4).putInt(nanotime).array();
		byte[] b2 = ByteBuffer.allocate(4).putInt(rand1).array();
		byte[] b3 = ByteBuffer.allocate(4).putInt(rand2).array();

		byte[] ret = new byte[16];
		System.arraycopy(b0, 0, ret, 0, 4);
		System.arraycopy(b1, 0, ret, 4, 4);
		System.arraycopy(b2, 0, ret, 8, 4);
		System.arraycopy(b3, 0, ret, 12, 4);

		return Base64.encodeToString(ret, 2);
	}

	/**
	 * Changes the caller's array in place by XORing each byte with 5 before inflating, so a second
	 * call on the same array sees different bytes. Returns null for null input or when the bytes
	 * are not valid gzip.
	 */
	public static byte[] gunzip(byte[] content) {
		if (content != null) {
			// Undo the XOR applied to the transferred bytes
			for (int i = 0; i < content.length; i++) {
				content[i] = (byte) (content[i] ^ 5);
			}
		} else {
			return null;
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(content);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPInputStream gis = null;
		try {
			gis = new GZIPInputStream(bis);
			byte[] buf = new byte[1024];
			int len;
			while ((len = gis.read(buf, 0, buf.length)) != -1) {
				bos.write(buf, 0, len);
			}
			byte[] ret = bos.toByteArray();

			bos.flush();
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (gis != null)
					gis.close();
				bis.close();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Returns a CameraUpdate that can be used to animate to a new
	 * CameraPosition.
	 */
	public static CameraUpdate newCameraPosition(
			CameraPosition cameraPosition) {
		CameraUpdate ret = new CameraUpdate();
		ret.type = CameraAction.newCameraPosition;
		ret.cameraPosition = cameraPosition;
		return ret;
	}

	public static CameraUpdate newCameraPosition(LatLng latLng,
			float zoom, float bearing, float tilt) {
		return newCameraPosition(CameraPosition.builder().target(latLng).zoom(zoom)
				.bearing(bearing).tilt(tilt).build());
	}

	/**
	 * Returns an update whose type stays none and whose other fields keep their defaults.
	 */
	public static CameraUpdate newCameraPosition() {
		return new CameraUpdate();
	}

	/**
	 * Returns a CameraUpdate that can be used to show the given bounds.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds) {
		CameraUpdate ret = new CameraUpdate();
		ret.type = CameraAction.newLatLngBounds;
		ret.bounds = bounds;
		// Padding is always 100 for this factory.
		ret.padding=100;
		return ret;
	}

	public static CameraUpdate changeBearing() {
		CameraUpdate ret = new CameraUpdate();
		ret.type = CameraAction.changeBearing;
		ret.bearing = 0;
		return ret;
	}
}
