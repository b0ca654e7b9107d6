package com.amap.api.navi.model;

import com.navi.core.NaviInfo;

/**
 * Camera settings copied field by field from a NaviInfo source, plus a center and an anchor
 * point.
 */
public final class CameraConfig extends NaviInfo {
    private LatLng center;
    private LatLng anchorPoint;

    /**
     * The guidance for one position, as WalkNavigator and SimulateNavThread fill it in: type 1
     * for a matched fix, 2 for a simulated one; bearing is the heading in degrees;
     * distance and duration are what is left of the current step, the totals what is left of the
     * route (metres, seconds).
     */
    public double latitude;
    public double longitude;
    public int tilt;
    public int type;
    public int segmentIndex;
    public int stepIndex;
    public int turnIndex;
    public int turnType;
    public int bearing;
    public int distance;
    public int duration;
    public int totalDistance;
    public int totalDuration;
    public String roadName;
    public String nextRoadName;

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

    public CameraConfig(NaviInfo source) {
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
