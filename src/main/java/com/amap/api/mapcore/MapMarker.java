package com.amap.api.mapcore;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

/**
 * A marker as the overlay view keeps it: its screen bounds, its texture id and how to draw it.
 */
public interface MapMarker {
	Rect getBounds();

	int getWidth();

	/**
	 * The texture id; 0 when the marker has none.
	 */
	int getId();

	String getTitle();

	boolean isVisible();

	/**
	 * gl is the current GL context, so call this only where that context is current.
	 */
	void draw(GL10 gl, OverlayController controller);

	void recycle();
}
