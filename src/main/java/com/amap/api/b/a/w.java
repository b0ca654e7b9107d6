package com.amap.api.b.a;

// Output buffer and the number of bytes written to it
abstract class w {
    /**
     * a holds the output, and b is the count of valid bytes in a.
     */
    public byte[] a;
    public int b;

    w() {
    }
}
