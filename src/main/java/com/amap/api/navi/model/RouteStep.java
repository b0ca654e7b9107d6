package com.amap.api.navi.model;

import java.util.List;

/**
 * Holds a step's name, description, icon URL, segment list and a left, top, width and height box;
 * none of these are checked.
 */
public final class RouteStep {
	private List segments;
	private String name;
	private int left;
	private int width;
	private int top;
	private int height;
	private String iconUrl;

	public final String getName() {
		return name;
	}

	public final void setWidth(int width) {
		this.width = width;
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

	public final void setLeft(int left) {
		this.left = left;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getIconUrl() {
		return this.iconUrl;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final int getWidth() {
		return width;
	}

	public final void setTop(int top) {
		this.top = top;
	}

	public final int getLeft() {
		return left;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getTop() {
		return top;
	}

	public final List getSegments() {
		return this.segments;
	}

}
