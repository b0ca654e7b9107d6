/*
 * Places its children in onLayout: measureChild works out each child's size from its layout width
 * and height, then layoutAligned puts the gravity-chosen edge or center on a target point. The
 * three control view types go to fixed corners, other children with OverlayLayoutParams follow a
 * map position converted to screen pixels by the controller, and children with plain params go to
 * the top-left corner.
 */
package com.amap.api.mapcore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.map.tiles.IntPoint;

/**
 * <strong><code>OverlayLayout</code></strong>.
 * <p>
 * Lays out the map controls and the views anchored to map positions.
 * </p>
 */
final class OverlayLayout extends ViewGroup {
	private OverlayController controller;

	public OverlayLayout(Context context, OverlayController controller) {
		super(context);
		this.controller = controller;
		this.setBackgroundColor(Color.WHITE);
	}

	/**
	 * RIGHT and BOTTOM gravity, size 50 by 30 and point (300, 400) give bounds (250, 370, 300,
	 * 400); other values keep the point as the top-left corner.
	 */
	private static void layoutAligned(View child, int width, int height, int x,
			int y, int gravity) {
		// The gravity decides which edge or center of the child lands on (x, y).
		int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;

		if (horizontal == Gravity.RIGHT) {
			x -= width;
		} else if (horizontal == Gravity.CENTER_HORIZONTAL) {
			x -= width / 2;
		}

		if (vertical == Gravity.BOTTOM) {
			y -= height;
		} else if (vertical == Gravity.CENTER_VERTICAL) {
			y -= height / 2;
		}

		child.layout(x, y, x + width, y + height);
	}

	private void measureChild(View child, int specWidth, int specHeight,
			int[] size) {
		if (child instanceof ListView) {
			View parent = ((View) child.getParent());
			if (parent != null) {
				size[0] = parent.getWidth();
				size[1] = parent.getHeight();
			}
		}
		// WRAP_CONTENT and FILL_PARENT are negative, so the child is measured with a zero spec
		// before its measured size is read.
		if (specWidth <= 0 || specHeight <= 0) {
			child.measure(0, 0);
		}
		if (specWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
			size[0] = child.getMeasuredWidth();
		} else if (specWidth == ViewGroup.LayoutParams.FILL_PARENT) {
			size[0] = this.getMeasuredWidth();
		} else {
			size[0] = specWidth;
		}

		if (specHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
			size[1] = child.getMeasuredHeight();
		} else if (specHeight == ViewGroup.LayoutParams.FILL_PARENT) {
			size[1] = this.getMeasuredHeight();
		} else {
			size[1] = specHeight;
		}
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int g, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View childView = this.getChildAt(i);
			if (childView == null) {
				continue;
			}
			if (childView.getLayoutParams() instanceof OverlayLayoutParams) {
				OverlayLayoutParams overlayLayout = (OverlayLayoutParams) childView
						.getLayoutParams();
				int size[] = new int[2];
				measureChild(childView, overlayLayout.width,
						overlayLayout.height, size);
				if (childView instanceof BottomRightControlView) {
					// The x passed in already subtracts the width, so LEFT gravity keeps the right
					// edge flush, and BOTTOM gravity lifts it off the bottom edge.
					layoutAligned(childView, size[0], size[1], this.getWidth()
							- size[0], this.getHeight(), overlayLayout.gravity);
				} else if (childView instanceof TopRightControlView) {
					layoutAligned(childView, size[0], size[1], this.getWidth()
							- size[0], size[1], overlayLayout.gravity);
				} else if (childView instanceof TopLeftControlView) {
					layoutAligned(childView, size[0], size[1], 0, 0,
							overlayLayout.gravity);
				} else if (overlayLayout.position != null) {
					// The map position becomes screen pixels and the offset is added before
					// gravity; children with these params but no position get no layout call.
					IntPoint point = new IntPoint();
					controller.toScreenPoint(overlayLayout.position.latitude,
							overlayLayout.position.longitude, point);
					point.x += overlayLayout.offsetX;
					point.y += overlayLayout.offsetY;
					layoutAligned(childView, size[0], size[1], point.x,
							point.y, overlayLayout.gravity);
				}
			} else {
				LayoutParams overlayLayout = childView.getLayoutParams();
				int size[] = new int[2];
				measureChild(childView, overlayLayout.width,
						overlayLayout.height, size);
				layoutAligned(childView, size[0], size[1], 0, 0,
						Gravity.LEFT | Gravity.TOP);
			}
		}
	}
}
