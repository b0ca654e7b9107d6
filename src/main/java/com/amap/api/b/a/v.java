package com.amap.api.b.a;

import java.io.UnsupportedEncodingException;

// Base-64 encoding and decoding of byte arrays
public class v {

    private v() {
    }

    public static String a(byte[] input, int flags) {
        try {
            byte[] output;
            y encoder = new y(flags);
            int output_len = (input.length / 3) * 4;
            // With padding, every started 3-byte group takes 4 chars, e.g. 4 bytes give 8; without
            // padding a remainder of 1 or 2 bytes adds 2 or 3 chars.
            if (encoder.c) {
                if (input.length % 3 > 0) {
                    output_len += 4;
                }
            } else {
                switch (input.length % 3) {
                    case 0:
                        break;
                    case 1:
                        output_len += 2;
                        break;
                    case 2:
                        output_len += 3;
                        break;
                }
            }
            if (encoder.d && input.length > 0) {
                // One line break every 57 input bytes (76 chars), including after the last line;
                // two bytes each when e is set. For example, 100 bytes give 2 breaks.
                output_len += (((input.length - 1) / 57) + 1) * (encoder.e ? 2 : 1);
            }
            encoder.a = new byte[output_len];
            encoder.a(input, input.length);
            assert encoder.b == output_len;
            output = encoder.a;
            return new String(output, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static byte[] a(String str) {
        byte[] input = str.getBytes();
        // The buffer size 3/4 of the input is an upper bound; when the decoded length is shorter,
        // the result is copied to an exact-size array.
        byte[] result = new byte[((input.length * 3) / 4)];
        x decoder = new x(result);
        if (!decoder.a(input, input.length)) {
            throw new IllegalArgumentException("bad base-64");
        } else if (decoder.b == decoder.a.length) {
            return decoder.a;
        } else {
            byte[] tmp = new byte[decoder.b];
            System.arraycopy(decoder.a, 0, tmp, 0, decoder.b);
            return tmp;
        }
    }
}
