/*
 * Pull-to-refresh handler for the hotel list. It stamps the header with the current date and time
 * and starts a reload through the activity.
 */
package com.midetor.findemptyspace;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

final class MainRefreshListener implements OnRefreshListener {

	final private MainActivity activity;

	MainRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {

		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		activity.loadHotelList();

		// This notify call needs hotelAdapter to have been built by an earlier successful load.
		activity.hotelAdapter.notifyDataSetChanged();

	}
}
