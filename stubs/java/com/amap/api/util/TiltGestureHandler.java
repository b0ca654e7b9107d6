/*
 * Stand-in for the AMap SDK's two-finger tilt gesture listener type.
 */
package com.amap.api.util;

public interface TiltGestureHandler {
	void onTiltBegin(float startX, float startY, float endX, float endY);

	boolean onTilt(float startX, float startY, float endX, float endY);

	void onTiltEnd();
}
