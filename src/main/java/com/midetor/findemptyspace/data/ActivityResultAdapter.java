/*
 * Binds Reservation items to rows showing name, reservation time and activity start time. The
 * item's notified flag chooses the name color and the corner image. Rows are recycled through a
 * holder kept in the view tag. The item and id lookups guard the position range, while getView
 * assumes the position is valid.
 */
package com.midetor.findemptyspace.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midetor.findemptyspace.MainApplication;
import com.midetor.findemptyspace.R;
import com.midetor.findemptyspace.model.Reservation;

import java.util.List;

public final class ActivityResultAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The raw list must hold Reservation objects, because getItemId and getView cast its elements.
	 */
	private List items;

	@SuppressWarnings("unused")
	private ActivityResultAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(this.context);
		MainApplication.getInstance();
	}

	public ActivityResultAdapter(Context context, List items) {
		this(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return (this.items != null && this.items.size() > 0 && position >= 0 && position < this.items.size()) ? this.items.get(position)
				: null;
	}

	public final long getItemId(int position) {
		// Returns the reservation's id when an item exists at the position, and the position
		// itself otherwise.
		return (this.items != null && this.items.size() > 0 && position >= 0 && position < this.items.size()) ? ((Reservation) this.items.get(position)).getId()
				: position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ActivityResultViewHolder holder = null;

		// Only a fresh inflation looks up child views; a recycled view reuses the holder stored in
		// its tag.
		if (convertView == null) {
			holder = new ActivityResultViewHolder();

			convertView = inflater.inflate(R.layout.layout_activity_result_item, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.textForActivityName);
			holder.bespeakTimeView = (TextView) convertView.findViewById(R.id.textForActivityResultBespeakTime);
			holder.activityTimeView = (TextView) convertView.findViewById(R.id.textForActivityResultActivityTime);
			holder.cornerView = (ImageView) convertView.findViewById(R.id.imageForActivityResultCorner);

			convertView.setTag(holder);
		} else {
			holder = (ActivityResultViewHolder) convertView.getTag();
		}

		Reservation item = (Reservation) this.items.get(position);

		holder.nameView.setText(item.getName());
		holder.bespeakTimeView.setText("预约开始时间：" + com.amap.api.util.common.AppUtils.formatDate(item.getBespeakTime()));
		holder.activityTimeView.setText("活动开始时间：" + com.amap.api.util.common.AppUtils.formatDate(item.getActivityStartTime()));

		// Both branches set the color and the image, so a recycled row never keeps the previous
		// item's look: notified items get orange text with the success corner, others green text
		// with the reservation corner.
		if (item.getNotified()) {
			holder.nameView.setTextColor(this.context.getResources().getColor(
					R.color.btn_orange));
			holder.cornerView.setImageResource(R.drawable.img_success_coner);
		} else {
			holder.nameView.setTextColor(this.context.getResources().getColor(
					R.color.btn_green));
			holder.cornerView.setImageResource(R.drawable.img_bespeak_coner);
		}

		return convertView;
	}
}
