/*
 * Caches the four child views of a reservation result row so getView can skip repeated lookups.
 */
package com.midetor.findemptyspace.data;

import android.widget.ImageView;
import android.widget.TextView;

final class ActivityResultViewHolder {
	public TextView nameView;
	public TextView bespeakTimeView;
	public TextView activityTimeView;
	public ImageView cornerView;
}
