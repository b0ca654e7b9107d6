/*
 * Holds one route's bounds, origin, destination, distance, duration, step list, point list and
 * index. The setters are package-private, so RouteState fills it from within the model package,
 * while RouteOverlayController reads the getters to draw the route and move the camera.
 */
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

public final class RouteData {
	private LatLngBounds bounds;
	private LatLng origin;
	private LatLng destination;
	private int distance;
	/**
	 * RouteOverlayController reads each element as a model LatLng to place an arrow marker.
	 */
	private List steps;
	/**
	 * Each element is read as a model LatLng and becomes a polyline vertex.
	 */
	private List points;
	private int duration;
	private int index = 0;

	public final List getSteps() {
		return steps;
	}

	final void setDistance(int distance) {
		this.distance = distance;
	}

	final void setBounds(LatLngBounds bounds) {
		this.bounds = bounds;
	}

	final void setSteps(List steps) {
		this.steps = steps;
	}

	final void setOrigin(LatLng origin) {
		this.origin = origin;
	}

	public final LatLng getOrigin() {
		return this.origin;
	}

	final void setDuration(int duration) {
		this.duration = duration;
	}

	final void setPoints(List points) {
		this.points = points;
	}

	final void setDestination(LatLng destination) {
		this.destination = destination;
	}

	public final LatLng getDestination() {
		return destination;
	}

	final void setIndex(int index) {
		this.index = index;
	}

	public final LatLngBounds getBounds() {
		return this.bounds;
	}

	public final List getPoints() {
		return this.points;
	}

	public final int getDistance() {
		return distance;
	}

	public final int getDuration() {
		return duration;
	}

	public final int getIndex() {
		return index;
	}

}
