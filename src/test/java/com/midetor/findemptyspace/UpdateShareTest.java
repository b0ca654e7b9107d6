/*
 * Robolectric tests drive the splash, about and web-page activities against the local app server
 * kept by ServerTest, checking the update prompt, the apk download and install intent, the share
 * intents and the site page. Because the app's requests finish on background threads, each step
 * polls with waitFor until a dialog or a started activity appears before asserting.
 * installOldVersion must run before a check that should find an update. Tests that stop the server
 * or change its reply start a fresh one afterwards, so later tests and the class teardown still
 * find a running server.
 */
package com.midetor.findemptyspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.midetor.findemptyspace.data.FESCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.AppServer;

/** Update at start and in About, sharing, the web page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateShareTest extends ServerTest {

	/** Makes the installed app older than the server's latest version (1.0). */
	private static void installOldVersion() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The app reads its version from this package info, so "0.9" compares as older than the
		// server's 1.0 and the update check reports a new version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
	}

	/**
	 * This returns the newest dialog ever shown, so a dialog left from an earlier step would
	 * satisfy it at once; that is why ShadowAlertDialog.reset() runs before the second splash
	 * screen.
	 */
	private static AlertDialog waitForDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** The installer intent names the downloaded file, which holds the server's apk. */
	private static void assertInstallsTheApk(Intent install) throws Exception {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("findspace_1.0.apk"));
		// The downloaded file must match the bytes fetched fresh from the server's download path,
		// so a truncated or wrong file fails here.
		try (InputStream served = new URL(AppServer.address() + "/download/findspace_1.0.apk").openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(Paths.get(install.getData().getPath())));
		}
	}

	@Test
	public void startAsksToUpdateDownloadsWithProgressAndInstallsOrGoesOn() throws Exception {
		installOldVersion();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog ask = waitForDialog();
		assertTrue(shadowOf(ask).getMessage().toString().endsWith("是否立即更新？"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// Full progress shows the dialog tracked the download to its end before the installer
		// started.
		assertEquals(100, splash.progressDialog.getProgress());
		assertInstallsTheApk(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());

		// Declining goes on to the hotel list.
		ShadowAlertDialog.reset();
		SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The splash screen loads the list a second later (the looper's clock moves only when told).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> shadowOf(declined).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(declined).getNextStartedActivity().getComponent().getClassName());

		// So does an answer that can't be read.
		whileAnswering(FESCore.getCheckUpdateUrl(), "<html></html>", () -> {
			SplashActivity unread = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Only checks that some activity starts, that is, the unreadable answer does not leave
			// the splash screen stuck.
			waitFor(() -> shadowOf(unread).peekNextStartedActivity() != null);
		});
	}

	@Test
	public void aboutChecksForUpdatesDownloadsOnTheButtonAndResetsOnError() throws Exception {
		AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
		about.checkVersionButton.performClick();
		// The button comes back enabled only when the check has finished, which is the signal that
		// the toast is set.
		waitFor(() -> about.checkVersionButton.isEnabled());
		assertEquals("恭喜您，您使用的是最新版本！", ShadowToast.getTextOfLatestToast());
		assertEquals("检查更新", about.checkVersionButton.getText().toString());

		// The same activity reads the version again on the next click, so the second check now
		// finds the update.
		installOldVersion();
		about.checkVersionButton.performClick();
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		// Max and progress both equal totalSize, so the bar was sized to the file and filled
		// completely.
		assertEquals(about.totalSize, about.downloadProgressBar.getMax());
		assertEquals(about.totalSize, about.downloadProgressBar.getProgress());
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		assertInstallsTheApk(shadowOf(about).getNextStartedActivity());

		// With the server down, the next check fails with a network error; the finally block
		// restarts the server for the later tests.
		server.stop();
		try {
			// The current drawable is captured before the click so that the disabled state's
			// different drawable can be detected.
			Drawable enabled = about.checkVersionButton.getBackground().getCurrent();
			about.checkVersionButton.performClick();
			assertFalse(about.checkVersionButton.isEnabled());
			assertNotSame(enabled, about.checkVersionButton.getBackground().getCurrent());
			waitFor(() -> about.checkVersionButton.isEnabled());
			assertEquals("网络连接失败，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
			assertEquals("检查更新", about.checkVersionButton.getText().toString());
		} finally {
			server = AppServer.start();
		}
	}

	@Test
	public void sharingHandsTheServersTextAndTheSiteToTheShareIntent() {
		AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
		about.shareNormalContent();
		waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent send = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("附近有空客户端", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the server's text, a space, then the url, as OnekeyShare.show joins them
		// when the url is not empty.
		assertEquals("我在用“附近有空”找附近有空房的酒店，你也来试试吧！ http://www.hotelapp.example",
				send.getStringExtra(Intent.EXTRA_TEXT));

		about.shareActivityContent();
		// getNextStartedActivity above removed the first share, so this waits for the second
		// share's own chooser.
		waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		send = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("“附近有空”的预约活动：限时预约，特价抢房，快来参加吧！ http://www.hotelapp.example",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void siteLinkOpensThePageWithItsTitle() {
		AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
		about.findViewById(R.id.about_site).performClick();
		// Read with no waiting, so the click must start the page activity directly, without any
		// request.
		Intent intent = shadowOf(about).getNextStartedActivity();
		// The captured intent is what hands the url and title to the new activity.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("http://www.hotelapp.example",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("附近有空客户端", ((TextView) page.findViewById(R.id.textViewForTitleBar)).getText().toString());
	}
}
