/*
 * Fades in an image the first time its URI finishes loading in this process. Later loads of the
 * same URI are shown without the fade.
 */
package com.midetor.findemptyspace.data;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.map.tiles.TileImage;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class ImageDisplayListener extends SimpleImageLoadingListener {
	/**
	 * Static and synchronized, so every adapter shares one record of already-shown URIs.
	 */
	private static List displayedUrls = Collections
			.synchronizedList(new LinkedList());

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;

			boolean firstDisplay = !displayedUrls.contains(imageUri);

			if (firstDisplay) {
				TileImage.fadeIn(imageView, 800);
				displayedUrls.add(imageUri);			
			}

		}
	}
}
