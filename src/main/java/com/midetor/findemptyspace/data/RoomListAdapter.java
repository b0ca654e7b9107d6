/*
 * Binds Room objects to the hotel row layout. On first inflation it stores the needed views in a
 * HotelViewHolder kept as the view's tag. It also hides the picture, distance and activity views
 * and strikes through the old price. Those one-time settings stay with the view when it is
 * recycled, so each later getView only rewrites the name, the rooms left and the two prices.
 * getCount treats a null list as empty; the other methods index the list directly and cast to
 * Room.
 */
package com.midetor.findemptyspace.data;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midetor.findemptyspace.R;
import com.midetor.findemptyspace.model.Room;

import java.util.List;

/**
 * Lists a hotel's rooms with type, old and new price and the rooms left, in the hotel row layout
 * without its picture, distance and activity badge.
 */
public final class RoomListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;

	public RoomListAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return ((Room) this.items.get(position)).getId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HotelViewHolder holder = null;

		// A new holder and its one-time view settings are made only when no view is offered for
		// reuse.
		if (convertView == null) {
			holder = new HotelViewHolder();

			convertView = this.inflater.inflate(R.layout.layout_hotel_item, parent, false);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageForHotel);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textForHotel);
			holder.destView = (TextView) convertView
					.findViewById(R.id.textForDest);
			holder.emptyView = (TextView) convertView
					.findViewById(R.id.textForEmpty);
			holder.oldPriceView = (TextView) convertView
					.findViewById(R.id.textForRoomOldPrice);
			holder.newPriceView = (TextView) convertView
					.findViewById(R.id.textForNewPrice);
			holder.activityLayout = (FrameLayout) convertView
					.findViewById(R.id.activity);

			// These views are hidden only here; recycled rows stay hidden because this adapter
			// never shows them again.
			holder.imageView.setVisibility(View.GONE);
			holder.destView.setVisibility(View.GONE);
			holder.activityLayout.setVisibility(View.GONE);
			// Set once per inflated TextView, so a recycled row keeps the strike-through.
			holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			convertView.setTag(holder);
		} else {
			// The holder stored at inflation saves repeating the findViewById lookups.
			holder = (HotelViewHolder) convertView.getTag();
		}
		Room room = (Room) this.items.get(position);

		holder.nameView.setText(room.getName());
		// A room count of 3 gives "剩余3间".
		holder.emptyView.setText("剩余" + room.getRoomCount() + "间");
		// Prices are shown the way the hotel list shows them: the old one truncated, the new one
		// rounded.
		holder.oldPriceView.setText("原价" + (int) room.getOldPrice() + "元");
		// Math.round rounds half up, so a new price of 88.5 shows "￥89", while an old price of
		// 120.9 shows "原价120元".
		holder.newPriceView.setText("￥" + Math.round(room.getNewPrice()));

		return convertView;
	}
}
