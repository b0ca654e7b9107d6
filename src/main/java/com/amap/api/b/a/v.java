package com.amap.api.b.a;

import android.util.Base64;

// Base-64 encoding and decoding of byte arrays
public class v {

    private v() {
    }

    public static String a(byte[] input, int flags) {
        // The flags are android.util.Base64's: with padding, every started 3-byte group takes 4
        // chars; without, a remainder of 1 or 2 bytes adds 2 or 3 chars; a line break follows every
        // 76 chars unless NO_WRAP is set.
        return Base64.encodeToString(input, flags);
    }

    public static byte[] a(String str) {
        // Bad input throws IllegalArgumentException("bad base-64").
        return Base64.decode(str, Base64.DEFAULT);
    }
}
