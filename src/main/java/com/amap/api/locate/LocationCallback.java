/*
 * Client callback for AmapLocation results, also usable directly as a platform LocationListener.
 */
package com.amap.api.locate;

import android.location.LocationListener;

public interface LocationCallback extends LocationListener {
	/**
	 * 地理信息回调
	 */
	void onLocation(AmapLocation location);
}
