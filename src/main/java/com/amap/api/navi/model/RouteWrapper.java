package com.amap.api.navi.model;

import com.navi.core.NaviSize;

/**
 * Keeps the width and height of the source and also exposes them as a Size.
 */
public final class RouteWrapper extends NaviSize {
    public Size info;

    public RouteWrapper(NaviSize source) {
        this.width = source.width;
        this.height = source.height;
        this.info = new Size(source);
    }

}
