/*
 * On a pull-to-refresh gesture, stamps the current date and time as the last-updated label, then
 * asks the order list screen to reload its orders.
 */
package com.midetor.findemptyspace;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

final class OrderListRefreshListener implements OnRefreshListener {
	private OrderListActivity activity;

	OrderListRefreshListener(OrderListActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		// Formats the current time with time, date and abbreviated month and weekday, in the
		// device locale.
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System
				.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Pass the formatted refresh time to the pull-to-refresh view
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.loadMyOrders();
		// The adapter is null until the first load installs one.
		if (activity.orderAdapter != null) {
			activity.orderAdapter.notifyDataSetChanged();
		}
	}
}
