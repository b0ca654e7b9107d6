/*
 * Caches a hotel row's child views in the row's tag, so recycled rows skip the findViewById
 * lookups.
 */
package com.midetor.findemptyspace.data;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class HotelViewHolder {
	public ImageView imageView;
	public TextView nameView;
	public TextView destView;
	public TextView emptyView;
	public TextView oldPriceView;
	public TextView newPriceView;
	public FrameLayout activityLayout;
	
}
