package com.amap.api.navi.auth;

import android.util.Base64;

/**
 * Text form of the request token: Base64 on one line. A token that could not be made (null) stays
 * null.
 */
final class BytesEncoder {

	static String encode(byte[] data) {
		// NO_WRAP leaves out line breaks and a trailing newline.
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
