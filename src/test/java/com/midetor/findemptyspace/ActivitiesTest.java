/*
 * Exercises the activity list, bespeak, buy and results screens through Robolectric against the
 * inherited test server. The server's six seeded activities are listed in id order, so row and
 * item find them by id - 1. Each test logs in its own user id (601 to 604), taps a row's button
 * and waits on the resulting dialog, toast or count change. confirm waits for a showing message
 * dialog with the expected text before pressing OK.
 */
package com.midetor.findemptyspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.model.BespeakActivity;
import com.midetor.findemptyspace.model.User;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The activity list, bespeak, buy and the user's activity results. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends ServerTest {

	/**
	 * Account and phone are built from the id, for example 601 gives 1380000601.
	 */
	private static void login(long id) {
		User user = new User();
		user.setId(id);
		user.setAccount("1380000" + id);
		user.setName("用户" + id);
		user.setPhone("1380000" + id);
		((MainApplication) RuntimeEnvironment.getApplication()).saveUser(user);
	}

	private static ActivitysActivity openActivities() {
		ActivitysActivity screen = Robolectric.buildActivity(ActivitysActivity.class).setup().get();
		// The adapter is created only after the server's list arrives, so its presence marks the
		// load as done.
		waitFor(() -> screen.adapter != null);
		return screen;
	}

	/** The row of the seed's activity with this id (the server lists them in id order). */
	private static View row(ActivitysActivity screen, long id) {
		// A null convertView makes the adapter build a fresh row from the current data. The list's
		// inner view is passed as parent so the row is laid out as in the list.
		return screen.adapter.getView((int) id - 1, null, screen.listView.getRefreshableView());
	}

	private static BespeakActivity item(ActivitysActivity screen, long id) {
		return (BespeakActivity) screen.activityList.get((int) id - 1);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits for the message dialog saying this and presses its OK button. */
	private static void confirm(String message) {
		// Waits until the latest alert dialog is showing and its message matches. An earlier
		// dialog with other text does not satisfy it.
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
		});
		// The dialog is looked up again because the condition above only tests it and does not
		// return it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void listShowsEachTimeWindowRefreshesAndSaysWhenEmpty() throws Exception {
		ActivitysActivity screen = openActivities();
		// The button text for ids 1 to 6 follows each seeded activity's state, from not yet open
		// through bespeak, sale and ended to sold out.
		assertEquals(6, screen.adapter.getCount());
		String[] buttons = { "即将开始", "预约", "即将开抢", "赶快抢购", "已结束", "已抢完" };
		for (int id = 1; id <= 6; id++) {
			assertEquals(buttons[id - 1], text(row(screen, id), R.id.btn_bespeak));
		}
		View first = row(screen, 1);
		assertEquals("周末房券预约", text(first, R.id.textForActivityName));
		assertEquals("房券数量：5张", text(first, R.id.textForActivityObjectNums));
		assertEquals("已预约人数：0人", text(first, R.id.textForBespeakNums));
		assertEquals("开抢时间：" + server.activities.getJSONObject(0).getString("StartTime"),
				text(first, R.id.textForActivityTime));

		// A string round trip gives an independent copy to restore from. Removing in place empties
		// the very array the server answers with.
		JSONArray seeded = new JSONArray(server.activities.toString());
		while (server.activities.length() > 0) {
			server.activities.remove(0);
		}
		// setRefreshing starts a reload; an empty reply empties the list and shows the empty view.
		screen.listView.setRefreshing();
		waitFor(() -> screen.activityList.isEmpty());
		assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
		for (int i = 0; i < seeded.length(); i++) {
			server.activities.put(seeded.get(i));
		}
		// A refused refresh stops the spinner too.
		whileAnswering(FESCore.getActivityListUrl(), "{\"ret\":false,\"msg\":\"服务器忙\",\"data\":null}", () -> {
			screen.listView.setRefreshing();
			// Only the spinner stopping is awaited here.
			waitFor(() -> !screen.listView.isRefreshing());
		});
	}

	@Test
	public void bespeakReachesTheServerAndWithoutLoginOpensTheLoginScreen() {
		login(601);
		ActivitysActivity screen = openActivities();
		// Activity 2 accepts bespeaks; success adds one to its bespeak count once the list
		// reloads.
		int before = item(screen, 2).getBespeakNums();
		row(screen, 2).findViewById(R.id.btn_bespeak).performClick();
		confirm("预约成功，请在开抢时间准时参加抢购！");
		waitFor(() -> item(screen, 2).getBespeakNums() == before + 1);

		row(screen, 2).findViewById(R.id.btn_bespeak).performClick();
		// A second bespeak by the same user is refused with a toast, not a dialog.
		waitFor(() -> "您已经预约过这个活动了！".equals(ShadowToast.getTextOfLatestToast()));

		((MainApplication) RuntimeEnvironment.getApplication()).clearUser();
		// Without a user the tap toasts, opens login with this screen's class as returnClass and
		// finishes the list.
		row(screen, 2).findViewById(R.id.btn_bespeak).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(ActivitysActivity.class.getName(), login.getStringExtra("returnClass"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void buyTakesFromTheCountOncePerUserAndSoldOutRefuses() {
		login(602);
		ActivitysActivity screen = openActivities();
		// Activity 4 is on sale; a successful buy lowers its object count by one.
		int before = item(screen, 4).getActivityObjectNum();
		View sale = row(screen, 4);
		sale.findViewById(R.id.btn_bespeak).performClick();
		confirm("恭喜您抢购成功！");
		waitFor(() -> item(screen, 4).getActivityObjectNum() == before - 1);

		sale.findViewById(R.id.btn_bespeak).performClick();
		// The same user buying again gets a dialog refusal, as does any buy on sold-out activity
		// 6.
		confirm("您已经抢购过这个活动了！");

		row(screen, 6).findViewById(R.id.btn_bespeak).performClick();
		confirm("此活动商品已抢完，谢谢关注！");
	}

	@Test
	public void resultsListBespeaksAndWinsOrSayNone() {
		login(603);
		ActivitysActivity screen = openActivities();
		row(screen, 2).findViewById(R.id.btn_bespeak).performClick();
		confirm("预约成功，请在开抢时间准时参加抢购！");
		row(screen, 4).findViewById(R.id.btn_bespeak).performClick();
		confirm("恭喜您抢购成功！");

		ActivityResultActivity results = Robolectric.buildActivity(ActivityResultActivity.class).setup().get();
		waitFor(() -> results.resultAdapter != null);
		// Both entries are listed, bespeak first, told apart by colour: green for a bespeak,
		// orange for a win.
		assertEquals(2, results.resultAdapter.getCount());
		TextView bespeak = (TextView) results.resultAdapter.getView(0, null, null).findViewById(R.id.textForActivityName);
		TextView win = (TextView) results.resultAdapter.getView(1, null, null).findViewById(R.id.textForActivityName);
		assertEquals("五折特价房", bespeak.getText().toString());
		assertEquals(results.getResources().getColor(R.color.btn_green), bespeak.getCurrentTextColor());
		assertEquals("一元秒杀标准间", win.getText().toString());
		assertEquals(results.getResources().getColor(R.color.btn_orange), win.getCurrentTextColor());

		// A user with no bespeaks or wins sees the empty view with its message.
		login(604);
		ActivityResultActivity none = Robolectric.buildActivity(ActivityResultActivity.class).setup().get();
		waitFor(() -> none.resultAdapter != null);
		assertEquals(View.VISIBLE, none.emptyView.getVisibility());
		assertEquals("您还没有预约任何活动", none.emptyView.getText().toString());
	}
}
