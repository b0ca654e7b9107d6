/*
 * Checks the API key against the REST log/init endpoint. authenticate posts a fixed form body,
 * openStream unwraps the reply whether it is gzip or plain, and parseResponse reads the JSON into
 * the shared static authStatus and authInfo. Any exception is printed and makes the call return
 * false.
 */
package com.amap.api.navi.auth;

import android.content.Context;
import android.util.Log;

import com.amap.api.mapcore.CameraUpdate;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public final class ApiAuth {

	public static int authStatus = -1; //-1初始状态，0鉴权失败，1鉴权成功
	/**
	 * Holds the last info text from the server; it is kept across calls when a reply carries none.
	 */
	public static String authInfo = "";

	private static InputStream openStream(HttpURLConnection con) {
		InputStream ins = null;
		GZIPInputStream gzin = null;
		PushbackInputStream pis = null;

		try {
			ins = con.getInputStream();

			// A pushback buffer of two bytes lets the first two bytes be peeked and put back, so
			// the gzip check consumes none of the body.
			pis = new PushbackInputStream(ins, 2);
			byte[] t = new byte[2];
			pis.read(t);
			pis.unread(t);
			// Bytes 1F 8B start a gzip stream; only then is the stream wrapped for decompression,
			// otherwise the pushed-back raw stream is returned.
			if (t[0] == (byte) 0x1F && t[1] == (byte) 0x8B) {
				gzin = new GZIPInputStream(pis);
				return gzin;
			} else {
				return pis;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Synchronized, so concurrent callers cannot interleave their writes to authStatus and
	 * authInfo. Returns true only when the reply leaves authStatus at 1.
	 */
	public static synchronized boolean authenticate(Context context)
	{
		byte[] authData = buildRequestBody();

		boolean isAuthed = false;
		InputStream ins = null;
		HttpURLConnection con = null;
		try
		{
			// The base address comes from getServerUrl, and getProxy yields null for a direct
			// connection.
			con = CameraUpdate.postRequest(DeviceInfo.getServerUrl("http://restapi.amap.com") + "/log/init", authData, DeviceInfo.getProxy(context));

			ins = openStream(con);

			isAuthed = parseResponse(ins);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return isAuthed;
	}

	private static boolean parseResponse(InputStream ins) {
		boolean result = false;
		try {
			String resp = new String(com.amap.api.locate.util.ByteUtil.readAll(ins), "UTF-8");
			JSONObject json = new JSONObject(resp);
			if(json.has("status")) {
				int status = json.getInt("status");
				// A status other than 0 or 1 leaves authStatus unchanged, so the result then
				// follows an earlier call (initially -1, which gives false).
				if(status == 1){
					authStatus = 1;
				}else if(status == 0) {
					authStatus = 0;
				}
			}
			if(json.has("info")) {
				authInfo = json.getString("info");
			}
			if (authStatus == 0) {
				Log.i("AuthFailure", authInfo);
			}
			if (authStatus == 1) {
				result = true;
			} else {
				result = false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	private static byte[] buildRequestBody() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("resType=json&encode=UTF-8");
		
		byte[] requestBytes = new byte[0];
		try {
			requestBytes = stringBuffer.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return requestBytes;
	}
}
