/*
 * Stand-in for the AMap SDK's com.amap.api.maps.model.BitmapDescriptor, an icon or texture image.
 * It keeps what it was made from: a bitmap, or the name of an asset, which is not loaded.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private final Bitmap bitmap;
	private final String assetName;

	BitmapDescriptor(Bitmap bitmap, String assetName) {
		this.bitmap = bitmap;
		this.assetName = assetName;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public String getAssetName() {
		return this.assetName;
	}
}
