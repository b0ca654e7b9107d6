/*
 * Collects one route's figures through its setters and mirrors most of them into the RouteData
 * held in data, which is what RouteOverlayController draws. The start and end points, distance,
 * duration and index are stored both here and in data; steps and bounds go only into data; the
 * turn list goes into data as its points; the point list and total count stay only here.
 */
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

public final class RouteState {
    /**
     * Created in the constructor; the setters update this same object, so a reference taken from
     * data sees values set later.
     */
    public RouteData data;
    private int distance;
    private int totalCount;
    private int index;
    private LatLng northeast;
    private LatLng startPoint;
    private LatLng endPoint;
    private LatLng southwest;
    private int duration;
    private List pointList;
    private List turnList;

    public RouteState() {
        this.data = new RouteData();
        // northeast starts at (0, 0) and no setter here changes it.
        this.northeast = new LatLng(0.0D, 0.0D);
        // Both coordinates of southwest are Integer.MAX_VALUE, stored as doubles.
        this.southwest = new LatLng(2.147483647E9D, 2.147483647E9D);
        this.index = 0;
    }

    public final LatLng getStartPoint() {
        return this.startPoint;
    }

    public final void setDistance(int distance) {
        this.distance = distance;
        this.data.setDistance(this.distance);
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

    public final void setDuration(int duration) {
        this.duration = duration;
        this.data.setDuration(this.duration);
    }

    public final void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        this.data.setDestination(this.endPoint);
    }

    public final void setPointList(List pointList) {
        this.pointList = pointList;
    }

    public final LatLng getNortheast() {
        return this.northeast;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setTurnList(List turnList) {
        this.turnList = turnList;
        // The turn list becomes the RouteData points, the vertices of the drawn polyline.
        this.data.setPoints(this.turnList);
    }

    public final LatLng getSouthwest() {
        return this.southwest;
    }

    public final void setIndex(int index) {
        this.index = index;
        this.data.setIndex(this.index);
    }

    public final List<RouteStep> getPointList() {
        return this.pointList;
    }

    public final List<LatLng> getTurnList() {
        return this.turnList;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }
}
