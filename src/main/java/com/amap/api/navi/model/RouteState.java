package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

/**
 * Each setter also pushes its value into the shared RouteData, but not into the field of the same
 * name.
 */
public final class RouteState {
    public RouteData data;
    private int type;
    private int totalCount;
    private int zoomLevel;
    private LatLng origin;
    private LatLng startPoint;
    private LatLng endPoint;
    private LatLng maxBound;
    private int currentIndex;
    private List pointList;
    private List turnList;

    public RouteState() {
        this.data = new RouteData();
        this.origin = new LatLng(0.0D, 0.0D);
        // Both coordinates of maxBound are Integer.MAX_VALUE, stored as doubles.
        this.maxBound = new LatLng(2.147483647E9D, 2.147483647E9D);
        this.zoomLevel = 0;
    }

    public final LatLng getStartPoint() {
        return this.startPoint;
    }

    public final void setType(int type) {
        this.type = type;
        // The type value is stored as the route distance.
        this.data.setDistance(this.type);
    }

    public final void setBounds(LatLngBounds bounds) {
        this.data.setBounds(bounds);
    }

    public final void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        this.data.setOrigin(this.startPoint);
    }

    public final void setSteps(List steps) {
        this.data.setSteps(steps);
    }

    public final LatLng getEndPoint() {
        return this.endPoint;
    }

    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // The current index is stored as the route duration.
        this.data.setDuration(this.currentIndex);
    }

    public final void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        this.data.setDestination(this.endPoint);
    }

    public final void setPointList(List pointList) {
        this.pointList = pointList;
        // pointList is not forwarded; the route's points come from the turn list.
        RouteData routeData = this.data;
    }

    public final LatLng getOrigin() {
        return this.origin;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        RouteData routeData = this.data;
    }

    public final void setTurnList(List turnList) {
        this.turnList = turnList;
        // The turn list becomes RouteData.points, which drawRoute uses as the polyline vertices.
        this.data.setPoints(this.turnList);
    }

    public final LatLng getMaxBound() {
        return this.maxBound;
    }

    public final void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        // The zoom level is stored as the route index.
        this.data.setIndex(this.zoomLevel);
    }

    public final List<RouteStep> getPointList() {
        return this.pointList;
    }

    public final List<LatLng> getTurnList() {
        return this.turnList;
    }

    public final int getType() {
        return this.type;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }
}
