package com.amap.api.util;

// Output buffer and the number of bytes written to it
abstract class OutputBuffer {
    /**
     * output holds the output, and count is the number of valid bytes in output.
     */
    public byte[] output;
    /**
     * Bytes from index count onward are not part of the output.
     */
    public int count;

    OutputBuffer() {
    }
}
