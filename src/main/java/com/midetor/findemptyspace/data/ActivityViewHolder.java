/*
 * Caches an activity row's views together with the status last computed for it, which the click
 * listener reads when tapped.
 */
package com.midetor.findemptyspace.data;

import android.widget.Button;
import android.widget.TextView;

public final class ActivityViewHolder {
	public TextView titleView;
	public TextView numView;
	public TextView bespeakCountView;
	public TextView timeView;
	public Button actionButton;
	public ActivityStatus status;
}
