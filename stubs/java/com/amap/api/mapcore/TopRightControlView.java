/*
 * Stand-in for the AMap SDK's map control laid out in the top-right corner (the renderer's controls
 * are not rebuilt): an empty view.
 */
package com.amap.api.mapcore;

import android.content.Context;
import android.widget.LinearLayout;

final class TopRightControlView extends LinearLayout {

	TopRightControlView(Context context) {
		super(context);
	}
}
