/*
 * Java facade over native projection routines. Instance methods pass the stored handle to a
 * private native overload, and two static methods need no handle. Results come back either as a
 * float or written into the FloatPoint, IntPoint or MapTag the caller passes in. Both native
 * libraries load once in the static initializer. A load failure is swallowed, so the class still
 * loads, and the error appears as UnsatisfiedLinkError when a native method is first called.
 */
package com.map.tiles;

/**
 * Wrapper around the native map projection methods.
 */
public final class MapProjection {

    /**
     * Supplied by the caller and passed as the first argument of every instance call.
     */
    private int handle = 0;

    static {
        try {
            System.loadLibrary("amapv303");
            System.loadLibrary("amapv303ex");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public MapProjection(int handle) {
        this.handle = handle;
    }

    public final void fillPoint(int x, int y, FloatPoint point) {
        a(handle, x, y, point);
    }

    public final void fillRegion(IntPoint localIntPoint) {
        a(handle, localIntPoint);
    }

    public final float getAngle() {
        return c(handle);
    }

    public final float getOffsetFor(int index) {
        return a(handle, index);
    }

    public final float getScaleFor(int index) {
        return b(handle, index);
    }

    public final float getTilt() {
        return d(handle);
    }

    public final float getZoom() {
        return e(handle);
    }

    /**
     * Float inputs select the float overload, and the integer result is written into point.
     */
    public final void projectTo(float x, float y, IntPoint point) {
        a(handle, x, y, point);
    }

    /**
     * Static, so it works without a handle. The result goes into tag's x and y fields.
     */
    public static void locate(int x, int y, MapTag tag) {
        b(x, y, tag);
    }

    public final void lookupAt(float x, float y, IntPoint point) {
        b(handle, x, y, point);
    }

    /**
     * Takes the same argument types as fillPoint but goes to the b overload instead of a.
     */
    public final void lookupPoint(int x, int y, FloatPoint point) {
        b(handle, x, y, point);
    }

    public static void toWorldPoint(double x, double y, IntPoint point) {
        b(x, y, point);
    }

    private static native void a(int i, int j, int k,
                                 FloatPoint point);

    private static native void a(int i, IntPoint intPoint);

    private static native float c(int i);

    private static native float a(int i, int j);

    private static native float b(int i, int j);

    private static native float d(int i);

    private static native float e(int i);

    private static native void a(int i, float f, float g,
                                 IntPoint point);

    private static native void b(int i, int j, MapTag localLocateTag);

    private static native void b(int i, float f, float g,
                                 IntPoint point);

    private static native void b(int i, int j, int k,
                                 FloatPoint point);

    private static native void b(double d1, double d2,
                                 IntPoint point);

    @Override
    protected final void finalize() {
    }
}
