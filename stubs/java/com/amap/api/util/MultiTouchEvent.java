/*
 * Stand-in for the AMap SDK's two-finger gesture detector state. No touches reach it, so no gesture
 * is in progress and every value is 0.
 */
package com.amap.api.util;

public final class MultiTouchEvent {

	public float getRotationDelta() {
		return 0.0F;
	}

	public float getSpan() {
		return 0.0F;
	}

	public boolean isInProgress() {
		return false;
	}

	public long getEndTime() {
		return 0L;
	}
}
