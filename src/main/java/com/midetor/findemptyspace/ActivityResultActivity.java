package com.midetor.findemptyspace;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.ActivityResultAdapter;
import com.midetor.findemptyspace.data.FESCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's activity results: what the user bespoke and what the user won. Opened from
 * UserInfoActivity, which only shows with a user.
 */
public class ActivityResultActivity extends BaseShareActivity implements OnClickListener {
	List bespeakList = new ArrayList();
	// Wins join the same list after the bespeaks, so the one adapter shows both, a win marked as
	// notified.
	List successList = bespeakList;
	/**
	 * Both names refer to one list object, so clearing either one clears the other.
	 */
	ActivityResultAdapter resultAdapter = null;
	ListView resultListView = null;
	TextView emptyView = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_activity_result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleResource(R.string.title_bar_activity_result);
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.hideRightButton();

		this.emptyView = (TextView) super.findView(R.id.textview_activity_result_empty);
		this.resultListView = (ListView) super.findView(R.id.listview_activity_result);

		Map<String, String> params = new HashMap<String, String>();
		// The user id comes from the logged-in user. This screen sends no other request for
		// results.
		params.put("userId", String.valueOf(app.getLoginUser().getId()));
		HttpTask task = new HttpTask(ActivityResultActivity.this);
		// BespeakResultCallback gets this screen, and the reply is handled there.
		task.setCallback(new BespeakResultCallback(ActivityResultActivity.this));
		task.execute(FESCore.getActivityResultUrl(), "get", params);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left button is handled, and it closes the screen.
		if (v.getId() == R.id.btnForTitleBarLeft) {
			this.finish();
		}
	}
}
