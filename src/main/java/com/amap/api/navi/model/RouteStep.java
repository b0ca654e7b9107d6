package com.amap.api.navi.model;

import java.util.List;

/**
 * Holds a step's name, description, icon URL, segment list (its points), length (metres),
 * duration (seconds) and the indices of its first and last points in the route's turn list; none
 * of these are checked.
 */
public final class RouteStep {
	private List segments;
	private String name;
	private int lastPointIndex;
	private int firstPointIndex;
	private int duration;
	private int length;
	private String iconUrl;

	public final String getName() {
		return name;
	}

	public final void setFirstPointIndex(int firstPointIndex) {
		this.firstPointIndex = firstPointIndex;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setSegments(List segments) {
		this.segments = segments;
	}

	private String description;

	public final String getDescription() {
		return description;
	}

	public final void setLastPointIndex(int lastPointIndex) {
		this.lastPointIndex = lastPointIndex;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getIconUrl() {
		return this.iconUrl;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final int getFirstPointIndex() {
		return firstPointIndex;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final int getLastPointIndex() {
		return lastPointIndex;
	}

	public final int getLength() {
		return this.length;
	}

	public final int getDuration() {
		return duration;
	}

	public final List getSegments() {
		return this.segments;
	}

}
