/*
 * Lists bespeak activities from the server, with pull-to-refresh. onCreate wires the title bar,
 * where the left button finishes the screen and the right one shares, and attaches
 * ActivitysRefreshListener. It then calls loadActivities, which fetches the activity list with no
 * parameters. The reply goes to ActivitysDataCallback with this activity.
 */
package com.midetor.findemptyspace;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.ActivityListAdapter;
import com.midetor.findemptyspace.data.FESCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Bespeak activities. Each row's button bespeaks or buys by the activity's time windows, and a
 * success confirmed by the user reloads the list.
 */
public class ActivitysActivity extends BaseShareActivity implements OnClickListener {
	List activityList = new ArrayList();
	ActivityListAdapter adapter = null;
	PullToRefreshListView listView = null;
	TextView emptyView = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_activitys);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleResource(R.string.title_bar_activitys);
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.setRightClickListener(this);

		this.emptyView = (TextView) super.findView(R.id.textview_activitys_empty);
		this.listView = (PullToRefreshListView) super.findView(R.id.listview_activitys);
		this.listView.setOnRefreshListener(new ActivitysRefreshListener(this));
		this.loadActivities();
	}

	final void loadActivities() {
		// The empty-state text is hidden before every request, so an earlier empty result does not
		// stay on screen while a new load is in flight.
		this.emptyView.setVisibility(View.GONE);
		HttpTask task = new HttpTask(ActivitysActivity.this);
		task.setCallback(new ActivitysDataCallback(ActivitysActivity.this));
		task.execute(FESCore.getActivityListUrl(), "get", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForTitleBarLeft:
			this.finish();
			break;
		case R.id.btnForTitleBarRight:
			super.shareActivityContent();
			break;
		}
	}
}
