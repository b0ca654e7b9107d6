package com.amap.api.navi.model;

/**
 * Keeps b and c from the source and also exposes them as a Size.
 */
public final class RouteWrapper extends com.b.c.f {
    public Size info;

    public RouteWrapper(com.b.c.f source) {
        this.b = source.b;
        this.c = source.c;
        this.info = new Size(source);
    }

}
