package com.amap.api.mapcore;

import android.view.Gravity;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;

/**
 * <strong><code>OverlayLayoutParams</code></strong>.
 * <p>
 * Layout parameters that anchor a view to a map position, with a pixel
 * offset and a gravity.
 * </p>
 */
public final class OverlayLayoutParams extends ViewGroup.LayoutParams {
	/**
	 * Null means the view is not tied to a map position.
	 */
	public LatLng position = null;

	public int offsetX = 0;

	public int offsetY = 0;

	/**
	 * The gravity picks which point of the view sits on the projected position; top-left by
	 * default.
	 */
	public int gravity = Gravity.LEFT | Gravity.TOP;

	public OverlayLayoutParams(int width, int height, LatLng position,
			int offsetX, int offsetY, int gravity) {
		super(width, height);
		this.position = position;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.gravity = gravity;
	}

	public OverlayLayoutParams(ViewGroup.LayoutParams source) {
		// Copies only the size; position stays null and offsets stay zero.
		super(source);
	}
}
