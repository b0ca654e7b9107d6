/*
 * Base screen for pages with a title bar and sharing. It wires the shared left and right title
 * buttons and the title text. It also fetches share text from the server and shows the share panel
 * through ShareSDK. Share results come back from ShareSDK as listener calls. These are posted as
 * messages to UIHandler and handled in handleMessage, which turns them into a status notification
 * and removes it after a delay.
 */
package com.midetor.findemptyspace;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.weltetro.activity.BaseActivity;
import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;

import java.util.HashMap;

public abstract class BaseShareActivity extends BaseActivity implements Handler.Callback,
		PlatformActionListener {

	protected MainApplication app;
	private Button leftButton = null;
	private Button rightButton = null;
	private TextView titleView = null;
	private Resources resources = null;
	/**
	 * Link and title used in shares, read by ShareContentCallback.
	 */
	String siteUrl = null;
	String shareTitle = null;
	private boolean loginRequired = false;

	public BaseShareActivity() {
		new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		siteUrl = "http://www.hotelapp.example";
		shareTitle = "附近有空客户端";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setFullScreen(false);
		super.setExitOnBack(false);
		// The SDK is set up here and stopped in onDestroy, so its lifetime matches this screen.
		ShareSDK.initSDK(this);
		// initViews runs before the title-bar lookups below, so those views must be in the layout
		// by then.
		initViews();

		app = (MainApplication) this.getApplication();

		// The setters below use these fields, so they must not be called before onCreate has run.
		leftButton = (Button) findViewById(R.id.btnForTitleBarLeft);
		rightButton = (Button) findViewById(R.id.btnForTitleBarRight);
		titleView = (TextView) findViewById(R.id.textViewForTitleBar);
		resources = getResources();

		setLeftButtonBackground(R.drawable.btn_menu);
		setRightButtonBackground(R.drawable.btn_qrcode);
	}

	abstract void initViews();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	public final void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}

	public final void setTitleText(String text) {
		titleView.setText(text);
	}

	public final void showMessage(String message) {
		showToast(message);
	}

	public final void setLeftButtonBackground(int drawable) {
		leftButton.setBackgroundResource(drawable);
	}

	public final void setRightButtonBackground(int drawable) {
		rightButton.setBackgroundResource(drawable);
	}

	public final void setTitleResource(int strResId) {
		titleView.setText(resources.getString(strResId));
	}

	public final void finishWithResult(int resultCode) {
		setResult(resultCode);
		finish();
	}

	public final void hideRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	public final void showMessageById(int resId) {
		showToastById(resId);
	}

	public final void closeActivity() {
		finish();
	}

	public final void setLeftClickListener(View.OnClickListener onClickListener) {
		leftButton.setOnClickListener(onClickListener);
	}

	public final void setRightButtonSize(Point size) {
		if (size != null) {
			rightButton.setWidth(size.x);
			rightButton.setHeight(size.y);
		}
	}

	public final void setRightClickListener(View.OnClickListener onClickListener) {
		rightButton.setOnClickListener(onClickListener);
	}

	protected final void shareNormalContent() {
		fetchAndShare(FESCore.getNormalShareContent(), siteUrl);
	}

	protected final void shareActivityContent() {
		fetchAndShare(FESCore.getActivityShareContent(), siteUrl);
	}

	/**
	 * Sends a GET request with a short timeout. The response text becomes the share message in
	 * ShareContentCallback, along with the given link.
	 */
	private void fetchAndShare(String apiUrl, String siteUrl) {
		HttpTask task = new HttpTask(this, true);
		task.useShortTimeout();
		task.setCallback(new ShareContentCallback(this, siteUrl));
		task.execute(apiUrl, "get", null);
	}

	private void showShareNotification(String notificationText) {
		try {
			Context context = getApplicationContext();
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// A fixed id is cancelled and then reused, so a new share notification replaces the
			// previous one.
			int id = 165191050;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					notificationText, when);

			Intent notificationIntent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(context, "sharesdk test",
					notificationText, pendingIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			if (2000 > 0) {
				// Message code 3 comes back through handleMessage after 2000 ms and cancels this
				// notification.
				Message msg = new Message();
				msg.what = 3;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, 2000, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			String tips = String.valueOf(msg.obj);

			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}
			break;
		case 2: {
			switch (msg.arg1) {
			case 1: {
				// 成功
				showShareNotification("分享完成");
			}
				break;
			case 2: {
				// 失败
				showShareNotification("分享失败");
			}
				break;
			case 3: {
				// 取消
				showShareNotification("取消分享");
			}
				break;
			}
		}
			break;
		case 3: {
			NotificationManager nm = (NotificationManager) msg.obj;

			if (nm != null) {
				int id = msg.arg1;
				nm.cancel(id);
			}
		}
			break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// The listener callbacks build messages and hand them to UIHandler for handleMessage.
		// Cancel uses what=2 and arg1=3.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		// Unlike the other results, the error result puts the Throwable in obj rather than the
		// platform. Case 2 never reads obj, so this makes no difference there.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}
}
