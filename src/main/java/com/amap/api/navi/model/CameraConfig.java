package com.amap.api.navi.model;

/**
 * Camera settings copied field by field from a com.b.c.b source, plus a center and an anchor
 * point.
 */
public final class CameraConfig extends com.b.c.b {
    private LatLng center;
    private LatLng anchorPoint;

    public CameraConfig() {
    }

    public final LatLng getCenter() {
        return this.center;
    }

    public final void setAnchorPoint(LatLng anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public final LatLng getAnchorPoint() {
        return this.anchorPoint;
    }

    public CameraConfig(com.b.c.b source) {
        this.a = source.a;
        this.b = source.b;
        this.c = source.c;
        this.d = source.d;
        this.e = source.e;
        this.f = source.f;
        this.g = source.g;
        this.i = source.i;
        this.j = source.j;
        // values above 40 are rounded up to the next multiple of ten, on the source as well
        if(source.k > 40) {
            source.k = (source.k + 9) / 10 * 10;
        }

        this.k = source.k;
        this.l = source.l;
        this.m = source.m;
        // The center takes o as latitude and n as longitude, in that order.
        this.center = new LatLng(source.o, source.n);
        this.p = source.p;
        this.q = source.q;
        this.r = source.r;
        this.h = source.h;
    }

}
