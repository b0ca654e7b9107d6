package com.midetor.findemptyspace;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.i;

final class OrderListRefreshListener implements i {
	private OrderListActivity activity;

	OrderListRefreshListener(OrderListActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void a(e refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System
				.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Pass the formatted refresh time to the pull-to-refresh view
		refreshView.h().a(label);
		activity.loadMyOrders();
		if (activity.orderAdapter != null) {
			activity.orderAdapter.notifyDataSetChanged();
		}
	}
}
