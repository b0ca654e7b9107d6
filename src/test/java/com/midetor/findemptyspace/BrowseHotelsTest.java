/*
 * Exercises the start screen, hotel list, location sorting, price menu, hotel detail, hotline
 * dialog and crash handler through Robolectric against the inherited test server, which is seeded
 * with three hotels. openMain opens the list with an empty hotelList extra so it loads hotels
 * itself. fix feeds a simulated network location and lets the list re-sort. rowText flattens a row
 * into its visible texts so assertions can search one string.
 */
package com.midetor.findemptyspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.model.Hotel;
import com.weltetro.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Start, hotel list, sorting, hotel detail, hotline and crash report. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHotelsTest extends ServerTest {

	/**
	 * The network provider is enabled before creation so the screen can ask for location updates.
	 * The wait also ends when the error view shows, so tests of a failed load do not hang.
	 */
	private static MainActivity openMain() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("hotelList", new ArrayList<Hotel>());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitFor(() -> main.hotels.size() > 0 || main.loadErrorView.getVisibility() == View.VISIBLE);
		return main;
	}

	/**
	 * Depth-first: each visible TextView, buttons included, adds its text plus a space; hidden
	 * children and their subtrees add nothing. A row holding a name and a distance text yields
	 * "name distance ".
	 */
	private static String rowText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
				text.append(rowText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	private static String row(MainActivity main, int position) {
		ListView list = main.hotelListView.getRefreshableView();
		return rowText(main.hotelAdapter.getView(position, null, list));
	}

	private static void fix(MainActivity main, double latitude, double longitude) {
		// Updates are asked for at most once a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Setting both the wall-clock and elapsed-realtime stamps to now makes the fix current.
		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(location);
		waitFor(() -> true);
	}

	@Test
	public void startLoadsTheHotelListAndOpensMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The start screen loads the seeded hotels and hands all three to MainActivity in the
		// intent.
		assertEquals(3, ((List<?>) next.getSerializableExtra("hotelList")).size());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startWithoutNetworkStillOpensMainWithTheError() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, start still opens main, but with an empty list, and main shows
		// the connection error.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(0, ((List<?>) next.getSerializableExtra("hotelList")).size());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("请打开网络连接重试！", main.loadErrorView.getText().toString());
	}

	@Test
	public void hotelListShowsRowsRefreshesAndSaysWhenEmpty() throws Exception {
		MainActivity main = openMain();
		assertTrue(main.findViewById(R.id.btnForTitleBarLeft).getBackground().getCurrent() instanceof BitmapDrawable);
		assertEquals(3, main.hotelAdapter.getCount());
		String first = row(main, 0);
		// Before any fix each row shows that distance is still being worked out.
		assertTrue(first, first.contains("如家快捷酒店(西单店)") && first.contains("经济型 | 距离计算中...")
				&& first.contains("现有7间空房") && first.contains("原价298元") && first.contains("199"));
		assertEquals(View.VISIBLE, main.hotelAdapter.getView(0, null, null).findViewById(R.id.imageForHotel).getVisibility());

		// Save-flow on hides the hotel image in rows built after the settings are saved.
		main.app.saveSystemSettings(flags(true, true));
		assertEquals(View.GONE, main.hotelAdapter.getView(0, null, null).findViewById(R.id.imageForHotel).getVisibility());

		// Zeroes the room count of the first room type and, where there is one, the second; the
		// next refresh then lists no hotels and shows the empty message.
		for (int i = 0; i < server.hotels.length(); i++) {
			server.hotels.getJSONObject(i).getJSONArray("Rooms").getJSONObject(0).put("RoomCount", 0);
			if (server.hotels.getJSONObject(i).getJSONArray("Rooms").length() > 1) {
				server.hotels.getJSONObject(i).getJSONArray("Rooms").getJSONObject(1).put("RoomCount", 0);
			}
		}
		main.hotelListView.setRefreshing();
		waitFor(() -> main.hotels.isEmpty());
		assertEquals("哇哦，没有空酒店，刷新下试试！", main.loadErrorView.getText().toString());
		// A refused refresh stops the spinner too.
		whileAnswering(FESCore.getHotelListUrl(), "{\"ret\":false,\"msg\":\"服务器忙\",\"data\":null}", () -> {
			main.hotelListView.setRefreshing();
			waitFor(() -> !main.hotelListView.isRefreshing());
		});
	}

	private static com.midetor.findemptyspace.model.Flags flags(boolean autoTrace, boolean saveFlow) {
		com.midetor.findemptyspace.model.Flags flags = new com.midetor.findemptyspace.model.Flags();
		flags.setAutoTrace(autoTrace);
		flags.setSaveFlow(saveFlow);
		return flags;
	}

	@Test
	public void locationFixSortsByDistanceAndMenuSwitchesToPrice() {
		MainActivity main = openMain();
		// Near the hotel in Qianmen (id 3): hotel 2's event room puts it first, then 3 by its distance in metres.
		fix(main, 39.8995, 116.3985);
		assertEquals(2L, ((Hotel) main.hotels.get(0)).getId());
		assertEquals(3L, ((Hotel) main.hotels.get(1)).getId());
		// Short distances are shown in metres with one decimal.
		assertTrue(row(main, 1), row(main, 1).contains("距离70.2米"));
		assertEquals(1L, ((Hotel) main.hotels.get(2)).getId());

		// Near Dongzhimen: by distance 1 comes last; right after the tap the list is in price order,
		// 159 (2), 199 (1), 339 (3).
		fix(main, 39.9400, 116.4350);
		assertEquals(1L, ((Hotel) main.hotels.get(2)).getId());
		main.findViewById(R.id.btnForTitleBarRight).performClick();
		// The sort menu is a popup window, found as the application's latest one.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.textViewForOderByPrice).performClick();
		assertEquals(2L, ((Hotel) main.hotels.get(0)).getId());
		assertEquals(1L, ((Hotel) main.hotels.get(1)).getId());
		assertEquals(3L, ((Hotel) main.hotels.get(2)).getId());
	}

	@Test
	public void tappingAHotelOpensItsDetail() {
		MainActivity main = openMain();
		ListView list = main.hotelListView.getRefreshableView();
		// Tapping position 1 opens hotel 1, the Xidan hotel whose address the detail shows below.
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(1L, intent.getLongExtra("hotelId", 0));

		HotelActivity hotel = Robolectric.buildActivity(HotelActivity.class, intent).setup().get();
		waitFor(() -> hotel.roomAdapter != null);
		// The detail has two banner images and two room types. Tapping the name appends the hotel
		// address to it.
		assertEquals(2, hotel.bannerAdapter.getCount());
		assertEquals("乘车路线：地铁1号线西单站A口步行300米", hotel.descriptionView.getText().toString());
		assertEquals(2, hotel.roomAdapter.getCount());
		hotel.findViewById(R.id.textview_hotel_name).performClick();
		assertTrue(((TextView) hotel.findViewById(R.id.textview_hotel_name)).getText().toString()
				.endsWith("酒店地址：北京市西城区西单北大街1号"));

		// Without a hotelId extra the detail screen toasts and finishes.
		HotelActivity none = Robolectric.buildActivity(HotelActivity.class).setup().get();
		assertEquals("没有找到这家酒店的信息！", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void copyrightLineDialsTheHotlineOnConfirm() {
		MainActivity main = openMain();
		main.findViewById(R.id.textview_main_bottom_copyright).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void uncaughtExceptionIsSavedAndReported() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The application installs the crash handler as the default one at startup.
		assertTrue(handler instanceof CrashHandler);
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		// One uncaught exception writes exactly one file into the crash folder on external storage
		// and sends one report to the server containing the exception's type and message.
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		File dir = new File(Environment.getExternalStorageDirectory(), "com.midetor.findemptyspace/crash");
		assertNotNull(dir.list());
		assertEquals(1, dir.list().length);
		waitFor(() -> server.errorReports.size() == 1);
		assertTrue(server.errorReports.get(0).get("content").contains("IllegalStateException: boom"));
	}
}
