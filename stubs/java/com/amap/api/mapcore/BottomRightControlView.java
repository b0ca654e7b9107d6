/*
 * Stand-in for the AMap SDK's map control laid out in the bottom-right corner (the renderer's controls
 * are not rebuilt): an empty view.
 */
package com.amap.api.mapcore;

import android.content.Context;
import android.widget.LinearLayout;

final class BottomRightControlView extends LinearLayout {

	BottomRightControlView(Context context) {
		super(context);
	}
}
