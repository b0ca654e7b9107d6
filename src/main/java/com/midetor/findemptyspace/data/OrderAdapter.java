/*
 * Binds OrderItem rows to layout_order_item. getCount treats a null list as empty, but getItem,
 * getItemId and getView index the list directly and cast each element to OrderItem. A recycled
 * convertView is reused, and all five text fields are looked up with findViewById and rewritten on
 * every call, so no stale text survives.
 */
package com.midetor.findemptyspace.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midetor.findemptyspace.R;
import com.midetor.findemptyspace.model.OrderItem;

import java.util.List;

/**
 * Lists the user's orders with number, hotel, room type, price, status and order time.
 */
public final class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;

	public OrderAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is the order's server id.
		return ((OrderItem) this.items.get(position)).getId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.layout_order_item, parent, false);
		}
		// The room line casts the price to int, which truncates, so 199.9 shows as "￥199".
		OrderItem item = (OrderItem) this.items.get(position);

		((TextView) convertView.findViewById(R.id.textForOrderNumber)).setText("订单号：" + item.getOrderNumber());
		((TextView) convertView.findViewById(R.id.textForOrderStatus)).setText(item.getOrderStatus());
		((TextView) convertView.findViewById(R.id.textForOrderHotel)).setText(item.getHotelName());
		((TextView) convertView.findViewById(R.id.textForOrderRoom)).setText(item.getRoomType() + "  ￥" + (int) item.getPrice());
		((TextView) convertView.findViewById(R.id.textForOrderDate)).setText("下单时间：" + item.getOrderDate());

		return convertView;
	}
}
