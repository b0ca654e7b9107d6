/*
 * Draws one bitmap rotated about its own centre; setBitmapAngle sets the rotation and requests a
 * redraw, and onDraw applies it with smoothing.
 */
package com.amap.api.navi.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import com.amap.api.navi.resources.NaviResources;
import com.midetor.findemptyspace.R;

public final class CompassView extends View implements View.OnClickListener {
	private Bitmap bitmap;
	private Matrix matrix;
	private Paint paint;
	private PaintFlagsDrawFilter drawFilter;

	public CompassView(Context context) {
		super(context);
		this.matrix = new Matrix();
		// Fields start null, so this branch runs on construction and loads the bitmap along with
		// the paint.
		if(this.paint == null) {
			this.paint = new Paint();
			this.paint.setAntiAlias(true);
			this.bitmap = BitmapFactory.decodeResource(NaviResources.getResources(), R.drawable.cb_checked);
		}

		// Clears no flags and sets flags 3, that is ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG, so
		// the rotated bitmap is drawn smoothly.
		this.drawFilter = new PaintFlagsDrawFilter(0, 3);
	}

	public final void setBitmapAngle(float angle) {
		if(this.bitmap != null) {
			// For a 100 by 60 bitmap the pivot is (50, 30); with a null bitmap nothing rotates or
			// redraws.
			this.matrix.setRotate(angle, this.bitmap.getWidth() / 2.0F, this.bitmap.getHeight() / 2.0F);
			this.invalidate();
		}

	}

	@Override
	public final void onClick(View view) {
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(this.drawFilter);
		if(this.bitmap != null && this.matrix != null) {
			canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
		}

	}

}
