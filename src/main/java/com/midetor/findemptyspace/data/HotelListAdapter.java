/*
 * Binds Hotel items to list rows, turning the distance into a readable value, cleaning the name,
 * coloring the free-room count and formatting both prices. System settings are read on every
 * getView call, so a change to SaveFlow takes effect as rows are rebound. Images go through the
 * supplied ImageLoader with one ImageDisplayListener, which fades in first-time loads.
 */
package com.midetor.findemptyspace.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.midetor.findemptyspace.MainApplication;
import com.midetor.findemptyspace.R;
import com.midetor.findemptyspace.model.Flags;
import com.midetor.findemptyspace.model.Hotel;

import java.math.BigDecimal;
import java.util.List;

/**
 * Lists hotels with distance, free rooms and prices; images are skipped when the SaveFlow setting
 * is on.
 */
public final class HotelListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The raw list must hold Hotel objects, because getItemId and getView cast its elements.
	 */
	private List items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * There is one listener per adapter, but the set of already-shown URIs it checks is static and
	 * shared by all instances.
	 */
	private ImageDisplayListener imageListener = new ImageDisplayListener();

	@SuppressWarnings("unused")
	private HotelListAdapter(Context c) {
		this.context = c;
		this.inflater = LayoutInflater.from(this.context);
	}

	public HotelListAdapter(Context context, List items,
			ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this(context);
		this.items = items;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return (this.items != null && this.items.size() > 0
				&& position >= 0 && position < this.items.size()) ? this.items
				.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return (this.items != null && this.items.size() > 0
				&& position >= 0 && position < this.items.size()) ? ((Hotel) this.items
				.get(position)).getId() : position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Flags sysSettings = MainApplication.getInstance().getSystemSettings();

		HotelViewHolder holder = null;

		if (convertView == null) {
			holder = new HotelViewHolder();

			convertView = this.inflater.inflate(R.layout.layout_hotel_item, null);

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
			holder.activityLayout = (FrameLayout)convertView
					.findViewById(R.id.activity);
			

			convertView.setTag(holder);
		} else {
			holder = (HotelViewHolder) convertView.getTag();
		}
		Hotel h = (Hotel) this.items
				.get(position);

		// Under one kilometer the value is shown in meters: 0.4567 km becomes 456.7, while 3.14159
		// km stays in kilometers and shows as 3.1.
		double dist = h.getDistanceKm();

		String distUnit = "公里";
		if (dist < 1.0D) {
			dist *= 1000.0D;
			distUnit = "米";
		}

		// Rounds half-up to one decimal. A result of exactly 0.0 shows the placeholder text
		// instead of a distance; for example, 0.00004 km becomes 0.04 m, which rounds to 0.0.
		BigDecimal distVal = new BigDecimal(dist).setScale(1, 
				BigDecimal.ROUND_HALF_UP);
		double doubleDist = distVal.doubleValue();

		// 去掉已签约标志
		String name = h.getName().replace("(已签约)", "").replace("（已签约）", "");
		
		holder.nameView.setText(name);
		holder.destView.setText(h.getHotelStar() + " | 距离"
				+ (doubleDist != 0.0D ? doubleDist + distUnit : "计算中..."));

		// While images are hidden no load is started, so the list issues no image requests.
		if (sysSettings.getSaveFlow()) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			this.imageLoader.displayImage(h.getHotelPicture(), holder.imageView,
					this.displayOptions, imageListener);
			
			
		}

		String emptyText = "现有" + h.getEmptyRoom() + "间空房";
		SpannableStringBuilder emptyStyle = new SpannableStringBuilder(emptyText);
		
		// The span starts at index 2, right after the two-character prefix, and ends at the index
		// of "间", so it covers only the count. For 12 rooms, "现有12间空房" colors indices 2 to 4,
		// which is the "12".
		emptyStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6d00")), 2,
				emptyText.indexOf("间"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		
		holder.emptyView.setText(emptyStyle);

		// The int cast drops the fraction, so 299.9 shows as 299.
		String oldPrice = "原价" + String.valueOf((int) h.getOldPrice()) + "元";
		holder.oldPriceView.setText( oldPrice);
		// This call replaces every other paint flag.
		holder.oldPriceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		// Rounds half-up to the nearest whole unit instead of truncating: 199.5 shows 200 and
		// 199.4 shows 199.
		int newPrice = (int) Math.round( h
				.getNewPrice().doubleValue());

		holder.newPriceView.setText("￥"
				+ String.valueOf(newPrice));
		
		// 去掉活动标志
		holder.activityLayout.setVisibility(View.GONE);
		

		return convertView;
	}
}
