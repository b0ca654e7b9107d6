package com.lansalix.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.almefen.cache.AdConfig;
import com.lansalix.strings.ErrorText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The speech login runs on the engine's worker and reports the service's refusal. */
@RunWith(RobolectricTestRunner.class)
public class SpeechLoginTest {
	@Test
	public void loginIsRefusedAndASecondCallWhileRunningIsBusy() throws Exception {
		// Errors and the threads they arrived on are kept in arrival order. The checks below rely
		// on which refusal comes first and on where the second one is delivered.
		List<SpeechException> errors = new ArrayList<SpeechException>();
		List<Thread> threads = new ArrayList<Thread>();
		SpeechListener listener = new SpeechListener() {
			@Override
			public void onError(SpeechException exception) {
				errors.add(exception);
				threads.add(Thread.currentThread());
			}

			@Override
			public void onEvent(int eventType, Bundle param) {
			}

			@Override
			public void onAudioData(byte[] data) {
			}
		};
		SpeechUser user = SpeechUser.getInstance();
		// The second call must come while the first login still runs: a loaded machine may let the
		// first one finish in between, then both are refused and the pair is tried again.
		for (int attempt = 0; attempt < 5 && (errors.isEmpty() || errors.get(0).getErrorCode() != 20017); attempt++) {
			errors.clear();
			threads.clear();
			assertTrue(user.login(RuntimeEnvironment.getApplication(), "appid=12345678", listener));
			assertTrue(user.login(RuntimeEnvironment.getApplication(), "appid=12345678", listener));
			// This polls for up to ten seconds. Idling the main looper delivers callbacks posted
			// there, and the sleep gives the engine's worker time to run.
			for (long end = System.currentTimeMillis() + 10000; errors.size() < 2 && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		}
		assertEquals(2, errors.size());
		assertEquals(20017, errors.get(0).getErrorCode());
		assertEquals(11200, errors.get(1).getErrorCode());
		assertTrue(errors.get(1).toString().startsWith(ErrorText.errorMessage(25)));
		// The refusal of the login that ran is delivered on the main thread, not on the worker
		// that ran it.
		assertSame(Looper.getMainLooper().getThread(), threads.get(1));
		assertEquals(LoginState.Unlogin, user.loginState);
	}

	/** A command entry that lacks its code is written back as it was read. */
	@Test
	public void adConfigWritesBackAnEntryWithoutItsCode() {
		AdConfig config = new AdConfig();
		// The only "err" entry is a JSON string that holds an object with an id and a url but no
		// code. The round trip must keep that url and give the same text twice.
		config.load("{\"ver\":\"2\",\"lang\":\"zh_CN\",\"err\":[\"{\\\"id\\\":\\\"7\\\",\\\"url\\\":\\\"u\\\"}\"]}");
		AdConfig copy = new AdConfig();
		copy.load(config.toString());
		assertTrue(copy.toString().contains("url"));
		assertEquals(config.toString(), copy.toString());
	}
}
