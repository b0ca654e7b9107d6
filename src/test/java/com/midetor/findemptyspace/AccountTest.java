/*
 * Drives the account screens through Robolectric against the inherited test server, whose users
 * array and feedback list the tests read and seed directly. Each test opens a screen, fills
 * fields, clicks and follows the started intents with next. Every step that needs a server reply
 * is followed by a waitFor on a visible outcome: the screen finishing, a toast, or a changed
 * count. Logged-in state lives in the shared MainApplication; logIn writes a user there directly
 * so screens can be tested without a server login.
 */
package com.midetor.findemptyspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.model.Hotel;
import com.midetor.findemptyspace.model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/** Register, login, user info, logout, password change, settings and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

	/**
	 * The tests read and write the logged-in user and system settings through this shared
	 * application object.
	 */
	private static MainApplication app() {
		return (MainApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * setup runs the activity through create, start and resume. A null intent leaves Robolectric
	 * to build its default launch intent.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen the activity started, opened. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a later call sees only
		// activities started afterwards. If nothing was started, the null intent makes the next
		// line throw.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/**
	 * Only the first invalid field gets an error per click, so callers pass the field they expect
	 * to fail. String.valueOf turns a missing error into "null", so the comparison fails instead
	 * of throwing.
	 */
	private static String submit(Activity activity, int button, EditText field) {
		activity.findViewById(button).performClick();
		return String.valueOf(field.getError());
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Saves the user only in the app, without telling the server. The fixed phone 13912345678 is
	 * what the info screen is expected to mask as 139****5678.
	 */
	private static void logIn(long id, String account, String name) {
		User user = new User();
		user.setId(id);
		user.setAccount(account);
		user.setName(name);
		user.setPhone("13912345678");
		app().saveUser(user);
	}

	@Test
	public void registerChecksEachFieldInOrderAndTheServerRefusesAnAccountTwice() {
		// Counting first keeps the test independent of how many users the server was seeded with.
		int users = server.users.length();
		UserLoginActivity login = open(UserLoginActivity.class, null);
		login.findViewById(R.id.btnForTitleBarRight).performClick();
		UserRegisterActivity register = next(login, UserRegisterActivity.class);
		EditText account = (EditText) register.findViewById(R.id.text_reg_user_account);
		EditText password = (EditText) register.findViewById(R.id.text_reg_user_password);
		EditText password2 = (EditText) register.findViewById(R.id.text_reg_user_password2);
		EditText phone = (EditText) register.findViewById(R.id.text_reg_user_phone);
		// Fields are checked in form order: account, password, repeated password, then phone, each
		// error appearing only once the earlier fields are filled.
		assertEquals("请输入注册账号", submit(register, R.id.btn_register, account));
		account.setText("13900139000");
		assertEquals("请输入密码", submit(register, R.id.btn_register, password));
		password.setText("abc");
		assertEquals("请再次输入密码", submit(register, R.id.btn_register, password2));
		password2.setText("abd");
		// A mismatch also empties the repeated-password field, as the next assertion checks.
		assertEquals("两次输入的密码不一致", submit(register, R.id.btn_register, password2));
		assertEquals("", password2.getText().toString());
		password2.setText("abc");
		assertEquals("请输入手机号码", submit(register, R.id.btn_register, phone));
		// Ten digits are rejected as a bad format; the eleven-digit number below is accepted.
		phone.setText("1390013900");
		assertEquals("手机号码格式不正确", submit(register, R.id.btn_register, phone));
		phone.setText("13900139000");
		register.findViewById(R.id.btn_register).performClick();
		// Success finishes the register screen, which is the signal that the server replied.
		waitFor(register::isFinishing);
		assertEquals("注册成功，请登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(users + 1, server.users.length());
		// The new user is appended, so it sits at the old count as its index.
		assertEquals("13900139000", server.users.optJSONObject(users).optString("Phone"));

		// Registering the same account again on a fresh screen is refused: the toast appears, the
		// screen stays open and the server's count is unchanged.
		register = open(UserRegisterActivity.class, null);
		for (int id : new int[] { R.id.text_reg_user_account, R.id.text_reg_user_phone }) {
			((EditText) register.findViewById(id)).setText("13900139000");
		}
		((EditText) register.findViewById(R.id.text_reg_user_password)).setText("x");
		((EditText) register.findViewById(R.id.text_reg_user_password2)).setText("x");
		register.findViewById(R.id.btn_register).performClick();
		waitForToast("该账号已被注册！");
		assertFalse(register.isFinishing());
		assertEquals(users + 1, server.users.length());
	}

	@Test
	public void loginFromSettingsStoresTheUserEncryptedAndOpensInfoOrTheReturnClass() {
		// Without a logged-in user the settings user entry leads to the login screen. After a
		// successful login the same entry opens the info screen instead, as checked further down.
		SettingsActivity settings = open(SettingsActivity.class, null);
		settings.findViewById(R.id.setting_user).performClick();
		UserLoginActivity login = next(settings, UserLoginActivity.class);
		EditText account = (EditText) login.findViewById(R.id.text_user_account);
		EditText password = (EditText) login.findViewById(R.id.text_user_password);
		assertEquals("请输入账号", submit(login, R.id.btn_login, account));
		account.setText("13800138000");
		assertEquals("请输入密码", submit(login, R.id.btn_login, password));
		password.setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong password only toasts; the screen stays open for the second try.
		waitForToast("账号或密码错误！");
		password.setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("张三", app().getLoginUser().getName());
		// The saved account must be present but different from the plain text typed in.
		String stored = app().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("UserAccount", "");
		assertFalse(stored.isEmpty());
		assertNotEquals("13800138000", stored);
		next(login, UserInfoActivity.class);
		settings.findViewById(R.id.setting_user).performClick();
		next(settings, UserInfoActivity.class);

		// A returnClass extra makes login open the named screen after success instead of the info
		// screen.
		login = open(UserLoginActivity.class, new Intent(app(), UserLoginActivity.class)
				.putExtra("returnClass", FeedbackActivity.class.getName()));
		((EditText) login.findViewById(R.id.text_user_account)).setText("13800138000");
		((EditText) login.findViewById(R.id.text_user_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		next(login, FeedbackActivity.class);
	}

	@Test
	public void userInfoMasksTheAccountAndPhoneAndClosesWithoutAUser() {
		// With no saved user the info screen toasts and finishes during setup.
		UserInfoActivity none = open(UserInfoActivity.class, null);
		assertTrue(none.isFinishing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		logIn(1, "13800138000", "张三");
		UserInfoActivity info = open(UserInfoActivity.class, null);
		// Masking keeps the first three and last four digits: 13800138000 becomes 138****8000.
		assertEquals("138****8000", ((TextView) info.findViewById(R.id.info_account)).getText().toString());
		assertEquals("张三", ((TextView) info.findViewById(R.id.info_name)).getText().toString());
		assertEquals("139****5678", ((TextView) info.findViewById(R.id.info_phone)).getText().toString());
	}

	@Test
	public void logoutAfterConfirmClearsTheUserAndCloses() {
		logIn(1, "13800138000", "张三");
		UserInfoActivity info = open(UserInfoActivity.class, null);
		// Logout asks first; only the dialog's positive button clears the user and finishes the
		// screen.
		info.findViewById(R.id.btn_unlogin).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(info::isFinishing);
		assertNull(app().getLoginUser());
	}

	@Test
	public void changePasswordOnTheServerThenLogsOutToTheLoginScreen() throws Exception {
		// Seeds a server user whose known old password the change request is checked against.
		server.users.put(new JSONObject().put("ID", 9).put("Account", "13900000009").put("Password", "old")
				.put("Name", "李四").put("Phone", "13900000009"));
		logIn(9, "13900000009", "李四");
		UserInfoActivity info = open(UserInfoActivity.class, null);
		info.findViewById(R.id.btn_change_password).performClick();
		// peek leaves the intent queued for next() and keeps it, so the change screen's result can
		// be fed back to the info screen later.
		Intent toChange = shadowOf(info).peekNextStartedActivityForResult().intent;
		ChangePasswordActivity change = next(info, ChangePasswordActivity.class);
		((EditText) change.findViewById(R.id.text_old_password)).setText("bad");
		((EditText) change.findViewById(R.id.text_new_password)).setText("new");
		change.findViewById(R.id.btn_submit_password).performClick();
		// A wrong old password only toasts: the screen stays open and its result is still
		// RESULT_CANCELED.
		waitForToast("原密码不正确！");
		assertFalse(change.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(change).getResultCode());

		((EditText) change.findViewById(R.id.text_old_password)).setText("old");
		change.findViewById(R.id.btn_submit_password).performClick();
		waitFor(change::isFinishing);
		// The seeded user was appended last, so the server's copy of it is at the final index.
		assertEquals("new", server.users.getJSONObject(server.users.length() - 1).getString("Password"));
		// A successful change logs the user out locally and sends them on to the login screen.
		assertNull(app().getLoginUser());
		next(change, UserLoginActivity.class);
		// Handing the change screen's result back to the info screen must make it finish too,
		// since its user is gone.
		shadowOf(info).receiveResult(toChange, shadowOf(change).getResultCode(), null);
		assertTrue(info.isFinishing());
	}

	/**
	 * An empty hotelList extra leaves MainActivity to fetch hotels itself; returning only after
	 * the list fills lets tests tap rows right away.
	 */
	private static ActivityController<MainActivity> openMain() {
		Intent intent = new Intent(app(), MainActivity.class).putExtra("hotelList", new ArrayList<Hotel>());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		waitFor(() -> main.get().hotels.size() > 0);
		return main;
	}

	@Test
	public void settingsSwitchesTakeEffectInMainAndClearCacheEmptiesTheCacheFolders() throws Exception {
		ActivityController<MainActivity> first = openMain();
		MainActivity main = first.get();
		main.findViewById(R.id.btnForTitleBarLeft).performClick();
		Intent toSettings = shadowOf(main).peekNextStartedActivityForResult().intent;
		SettingsActivity settings = next(main, SettingsActivity.class);
		CheckBox autoTrace = (CheckBox) settings.findViewById(R.id.setting_auto_trace);
		CheckBox saveFlow = (CheckBox) settings.findViewById(R.id.setting_save_flow);
		// The defaults are auto-trace on and save-flow off. Each click flips and saves its setting
		// at once, before the screen is left.
		assertTrue(autoTrace.isChecked());
		assertFalse(saveFlow.isChecked());
		autoTrace.performClick();
		saveFlow.performClick();
		assertFalse(app().getSystemSettings().getAutoTrace());
		assertTrue(app().getSystemSettings().getSaveFlow());
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		shadowOf(main).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
		// Once the result reaches main, the save-flow setting hides the hotel image in newly built
		// rows.
		assertEquals(View.GONE, main.hotelAdapter.getView(0, null, null).findViewById(R.id.imageForHotel).getVisibility());

		// MainActivity reads AutoTrace when it is created: once a fix has sorted the list, resuming
		// it no longer starts location tracking.
		first.pause();
		// The network provider is enabled only now, so the second main screen is created after
		// auto-trace was switched off.
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ActivityController<MainActivity> next = openMain();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(39.8995);
		location.setLongitude(116.3985);
		shadowOf(manager).simulateLocation(location);
		// A positive distance on the first hotel shows the simulated fix reached the list.
		waitFor(() -> ((Hotel) next.get().hotels.get(0)).getDistanceKm() > 0);
		next.pause().resume();
		// No location requests remain after the pause and resume.
		assertTrue(shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

		settings.findViewById(R.id.setting_about).performClick();
		assertEquals(AboutAppActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// One file under the app's internal cache dir and one under the external app cache folder.
		// After clearing, the internal subfolder is removed entirely, while the external cache
		// folder remains but is empty.
		File[] cached = { new File(settings.getCacheDir(), "a/b.png"), new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + settings.getPackageName() + "/cache/c.png") };
		for (File file : cached) {
			file.getParentFile().mkdirs();
			assertTrue(file.createNewFile());
		}
		settings.findViewById(R.id.setting_clear_cache).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertFalse(cached[0].getParentFile().exists());
		assertEquals(0, cached[1].getParentFile().list().length);
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackChecksContactAndContentThenTheServerKeepsIt() throws Exception {
		SettingsActivity settings = open(SettingsActivity.class, null);
		settings.findViewById(R.id.setting_feedback).performClick();
		FeedbackActivity feedback = next(settings, FeedbackActivity.class);
		EditText contact = (EditText) feedback.findViewById(R.id.feedback_contracttype);
		EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
		// Contact is checked before content, each only once the earlier field is filled.
		assertEquals("请输入联系方式", submit(feedback, R.id.feedback_submit, contact));
		contact.setText("QQ 10000");
		assertEquals("请输入反馈内容", submit(feedback, R.id.feedback_submit, content));
		content.setText("希望多些酒店");
		feedback.findViewById(R.id.feedback_submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("您的反馈已提交，谢谢您的参与！", ShadowToast.getTextOfLatestToast());
		Map<String, String> kept = server.feedbacks.get(server.feedbacks.size() - 1);
		// Feedback sent without a logged-in user is stored under the anonymous name.
		assertEquals("匿名", kept.get("userName"));
		assertEquals("QQ 10000", kept.get("contractType"));
		assertEquals("希望多些酒店", kept.get("content"));

		// A refusal is shown and the feedback stays to be sent again.
		whileAnswering(FESCore.getFeedBackUrl(), "{\"ret\":false,\"msg\":\"服务器忙\",\"data\":null}", () -> {
			// A fresh screen is opened so the refused reply applies to a new submission.
			FeedbackActivity refused = open(FeedbackActivity.class, null);
			((EditText) refused.findViewById(R.id.feedback_contracttype)).setText("QQ 10000");
			((EditText) refused.findViewById(R.id.feedback_content)).setText("希望多些酒店");
			refused.findViewById(R.id.feedback_submit).performClick();
			waitForToast("服务器忙");
			assertFalse(refused.isFinishing());
		});
	}
}
