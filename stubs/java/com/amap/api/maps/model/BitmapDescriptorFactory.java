/*
 * Stand-in for the AMap SDK's com.amap.api.maps.model.BitmapDescriptorFactory.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap, null);
	}

	public static BitmapDescriptor fromAsset(String assetName) {
		// Only the name is kept, and no image is loaded, unlike the SDK, which reads the asset's
		// image.
		return new BitmapDescriptor(null, assetName);
	}
}
