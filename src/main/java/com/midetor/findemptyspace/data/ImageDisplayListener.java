package com.midetor.findemptyspace.data;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades an image in only the first time its URL is displayed in this process, not on each rebind.
 */
final class ImageDisplayListener extends com.e.a.b.f.a {
	/**
	 * Static and synchronized, shared by all instances; it only grows, one entry per distinct URL
	 * shown.
	 */
	private static List displayedUrls = Collections
			.synchronizedList(new LinkedList());

	@Override
	public final void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;

			// contains and add are separate calls, so two threads may both see a URL as new.
			boolean firstDisplay = !displayedUrls.contains(imageUri);

			if (firstDisplay) {
				com.b.b.a.h.a(imageView, 800);
				displayedUrls.add(imageUri);			
			}

		}
	}
}
