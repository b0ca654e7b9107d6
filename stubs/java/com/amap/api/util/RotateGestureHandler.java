/*
 * Stand-in for the AMap SDK's rotate gesture listener type.
 */
package com.amap.api.util;

public interface RotateGestureHandler {
	boolean onRotateBegin(MultiTouchEvent event);

	boolean onRotate(MultiTouchEvent event);

	void onRotateEnd();
}
