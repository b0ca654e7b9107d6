package com.midetor.findemptyspace;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.locate.LocationService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.AppServer;

/** Runs a test class against a fresh stand-in app server, and waits for the app's requests. */
public abstract class ServerTest {
	/**
	 * Created once per test class; whileAnswering and some tests stop it and start a new one, so
	 * read this field at the time of use.
	 */
	protected static AppServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Each test is a new process: no location service or sort state is left from an earlier test. */
	@Before
	public void resetProcessState() throws Exception {
		reset(LocationService.class, "instance", null);
		reset(MainActivity.class, "sorted", false);
		reset(MainActivity.class, "orderByPrice", false);
	}

	/** Runs the steps while the server answers the URL with these bytes, then starts a fresh server. */
	protected static void whileAnswering(String url, String reply, Runnable steps) throws Exception {
		server.file(URI.create(url).getPath(), reply.getBytes(StandardCharsets.UTF_8));
		try {
			steps.run();
		} finally {
			server.stop();
			// The server is restarted even when the steps throw, so the next test never starts
			// with the stopped server.
			server = AppServer.start();
		}
	}

	private static void reset(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// The fields are static, so no instance is passed.
		field.set(null, value);
	}

	/** Runs the main looper, its clock going on, until the condition holds (requests finish on background threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline uses wall-clock time because the looper's clock only moves when the loop
		// advances it.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Moves the main looper's clock on 10 ms and runs what is due, so delayed posts fire;
			// the sleep gives the background request threads time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs what is still queued, so callbacks posted just before the condition turned true
		// have finished.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
