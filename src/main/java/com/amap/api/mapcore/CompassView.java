/*
 * Builds the compass needle from an asset image scaled to 0.8 and 0.7 of MapConstants.SCALE. The
 * smaller copy is centred on a transparent bitmap the size of the larger, so the normal and
 * touched images share the same dimensions. updateRotation rebuilds the ImageView matrix from the
 * projection's angle and tilt. CompassTouchListener reads the package-private bitmaps, view and
 * controller, and recycleBitmaps frees the images and nulls the fields.
 */
package com.amap.api.mapcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.util.MapUtils;
import com.map.tiles.MapProjection;

final class CompassView extends LinearLayout {
	/**
	 * Normal state of the needle
	 */
	Bitmap normalBitmap;

	/**
	 * Touched state of the needle
	 */
	Bitmap touchedBitmap;

	ImageView needleView;

	private Bitmap scaledNeedle;

	OverlayController controller;

	public CompassView(Context context, OverlayController controller) {
		super(context);

		this.controller = controller;

		try {

			scaledNeedle = MapUtils.loadAssetBitmap(context,
					"maps_dav_compass_needle_large.png");
			touchedBitmap = MapUtils.scaleBitmap(scaledNeedle,
					MapConstants.SCALE * 0.8f);
			// The field is reassigned to the smaller copy, so from here on it no longer refers to
			// the unscaled asset.
			scaledNeedle = MapUtils.scaleBitmap(scaledNeedle,
					MapConstants.SCALE * 0.7f);
			normalBitmap = Bitmap.createBitmap(touchedBitmap.getWidth(),
					touchedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas iconCanvas = new Canvas(normalBitmap);
			Paint innerPaint = new Paint();
			innerPaint.setAntiAlias(true);
			innerPaint.setFilterBitmap(true);
			// Centring offsets, for example: widths of 80 and 70 place the smaller needle 5 px in
			// from each side.
			iconCanvas.drawBitmap(scaledNeedle, (touchedBitmap.getWidth()
					- scaledNeedle.getWidth())
					/ 2.0f, (touchedBitmap.getHeight() - scaledNeedle
					.getHeight()) / 2.0f, innerPaint);
			needleView = new ImageView(context);
			needleView.setScaleType(ImageView.ScaleType.MATRIX);
			needleView.setImageBitmap(normalBitmap);
			needleView.setClickable(true);

			// Must run after setImageBitmap, because the matrix pivots come from the drawable
			// bounds.
			updateRotation();
			needleView.setOnTouchListener(new CompassTouchListener(this));
			addView(needleView);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recycles all the bitmaps used by this compass, setting the references to
	 * null.
	 */
	public final void recycleBitmaps() {
		try {
			if (normalBitmap != null) {
				normalBitmap.recycle();
			}
			if (touchedBitmap != null) {
				touchedBitmap.recycle();
			}
			if (scaledNeedle != null) {
				scaledNeedle.recycle();
			}
			scaledNeedle = null;
			normalBitmap = null;
			touchedBitmap = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void updateRotation() {
		try {
			MapProjection projection = controller.getMapProjection();
			float bearing = projection.getAngle();
			float tiltAngle = projection.getTilt();
			Matrix matrix = new Matrix();
			// Rotates by the negative map angle about the drawable centre, so the needle turns
			// opposite to the map.
			matrix.postRotate(-bearing,
					needleView.getDrawable().getBounds().width() / 2.0f,
					needleView.getDrawable().getBounds().height() / 2.0f);
			// The cosine of the tilt squashes the needle vertically: 0° keeps full height and 60°
			// halves it.
			float verticalScale = (float) Math.cos(tiltAngle * Math.PI / 180.0f);
			matrix.postScale(1.0f, verticalScale, needleView.getDrawable().getBounds()
					.width() / 2.0f, needleView.getDrawable().getBounds()
					.height() / 2.0f);
			needleView.setImageMatrix(matrix);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
