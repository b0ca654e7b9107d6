/*
 * Binds BespeakActivity items to rows showing name, stock, reservation count and start time, and
 * derives each row's button look and status from the current time. The adapter also holds the
 * state that the click flow shares. ActivityClickListener, the result callbacks and the confirm
 * listeners read its context, app, listeners and buying flag through package access. Each listener
 * is optional and is skipped when null, so it should be set before rows can be tapped.
 */
package com.midetor.findemptyspace.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.DialogCallback;
import com.midetor.findemptyspace.MainApplication;
import com.midetor.findemptyspace.R;
import com.midetor.findemptyspace.model.BespeakActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ActivityListAdapter extends BaseAdapter {
	Context context;
	MainApplication app;
	private LayoutInflater inflater;
	/**
	 * The raw list must hold BespeakActivity objects, because getItemId and getView cast its
	 * elements without checking.
	 */
	private List items;
	
	/**
	 * A boxed flag shared by the buy flow: each buy tap clears it, confirming the success dialog
	 * sets it, and BuyResultCallback reads it to decide whether to show that dialog.
	 */
	Boolean buying= false;

	DialogCallback loginRequiredListener;
	DialogCallback buySuccessListener;
	DialogCallback bespeakSuccessListener;

	@SuppressWarnings("unused")
	private ActivityListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.app = MainApplication.getInstance();
	}

	public ActivityListAdapter(Context context, List items) {
		this(context);
		this.items = items;
	}

	public final void setLoginRequiredListener(DialogCallback loginRequiredListener) {
		this.loginRequiredListener = loginRequiredListener;
	}

	public final void setBuySuccessListener(DialogCallback buySuccessListener) {
		this.buySuccessListener = buySuccessListener;
	}

	public final void setBespeakSuccessListener(DialogCallback bespeakSuccessListener) {
		this.bespeakSuccessListener = bespeakSuccessListener;
	}

	@Override
	public final int getCount() {
		return (this.items != null) ? this.items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// A missing list or an out-of-range position yields null rather than an exception.
		return (this.items != null && this.items.size() > 0
				&& position >= 0 && position < this.items.size()) ? this.items
				.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Falls back to the position when no item exists there; for example, position 7 in a
		// five-item list returns 7.
		return (this.items != null && this.items.size() > 0
				&& position >= 0 && position < this.items.size()) ? ((BespeakActivity) this.items
				.get(position)).getActivityId() : position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder holder = null;

		// A recycled row keeps its holder in the view tag, so the findViewById lookups run only
		// once per inflated row.
		if (convertView == null) {
			holder = new ActivityViewHolder();

			convertView = this.inflater.inflate(
					R.layout.layout_activity_item, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.textForActivityName);
			holder.numView = (TextView) convertView
					.findViewById(R.id.textForActivityObjectNums);
			holder.bespeakCountView = (TextView) convertView
					.findViewById(R.id.textForBespeakNums);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.textForActivityTime);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.btn_bespeak);

			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}

		// Unlike getItem, this indexes without a range check, so the position must be below
		// getCount().
		BespeakActivity activity = (BespeakActivity) this.items
				.get(position);

		holder.titleView.setText(activity.getName());
		String numText = activity.getActivityObject() + "数量：" + activity.getActivityObjectNum()
				+ activity.getActivityObjectUnit();
		holder.numView.setText(numText);
		holder.bespeakCountView.setText("已预约人数：" + activity.getBespeakNums() + "人");
		holder.timeView.setText("开抢时间："
				+ AppUtils.formatDate(activity.getStartTime()));

		Date now = Calendar.getInstance().getTime();

		// Zero stock takes precedence over every time window, so a sold-out activity shows Empty
		// even while reservations are open.
		if (activity.getActivityObjectNum() == 0) {
			holder.actionButton.setBackgroundResource(R.drawable.btn_gray);
			holder.actionButton.setText("已抢完");
			holder.status = ActivityStatus.Empty;
		} else {
			// The windows are tested in order, and each test that passes overwrites the previous
			// result. Example: reservations 9:00–12:00, start 14:00, end 16:00. At 13:00 only the
			// third test passes, giving WaitingStart; at 17:00 only the last passes, giving End.
			if (now.compareTo(activity.getBespeakStartTime()) < 0) {
				holder.actionButton.setBackgroundResource(R.drawable.btn_green);
				holder.actionButton.setText("即将开始");
				holder.status = ActivityStatus.WaitingBespeak;
			}

			if (now.compareTo(activity.getBespeakStartTime()) > 0
					&& now.compareTo(activity.getBespeakEndTime()) < 0) {
				holder.actionButton.setBackgroundResource(R.drawable.btn_green);
				holder.actionButton.setText("预约");
				holder.status = ActivityStatus.Bespeak;
			}

			if (now.compareTo(activity.getBespeakEndTime()) > 0
					&& now.compareTo(activity.getStartTime()) < 0) {
				holder.actionButton.setBackgroundResource(R.drawable.btn_orange);
				holder.actionButton.setText("即将开抢");
				holder.status = ActivityStatus.WaitingStart;
			}

			if (now.compareTo(activity.getStartTime()) > 0
					&& now.compareTo(activity.getEndTime()) < 0) {
				holder.actionButton.setBackgroundResource(R.drawable.btn_orange);
				holder.actionButton.setText("赶快抢购");
				holder.status = ActivityStatus.Started;
			}

			if (now.compareTo(activity.getEndTime()) > 0) {
				holder.actionButton.setBackgroundResource(R.drawable.btn_gray);
				holder.actionButton.setText("已结束");
				holder.status = ActivityStatus.End;
			}
		}

		// A new listener on each bind ties the button to this item, and passing the holder lets
		// the click see the status set above.
		ActivityClickListener listener = new ActivityClickListener(this, holder, activity);
		holder.actionButton.setOnClickListener(listener);

		return convertView;
	}
}
