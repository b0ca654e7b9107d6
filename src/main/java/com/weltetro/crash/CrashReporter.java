/*
 * Singleton that posts a crash trace to FESCore's error-report URL. report collects the fields,
 * sends them with HttpTask.send on a new thread, and blocks its caller for at most WAIT ms. The
 * send also uses WAIT as its connect and read timeout. version and uuid are added only when the
 * stored context is a MainApplication.
 */
package com.weltetro.crash;

import android.content.Context;
import android.os.Build;

import com.midetor.findemptyspace.MainApplication;
import com.midetor.findemptyspace.data.FESCore;
import com.weltetro.network.HttpTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 把崩溃日志POST到FESCore.getErrorReportUrl()。
 * 字段：content（堆栈）、uuid（设备ID）、version（应用版本）、device（机型和系统版本）、platform（Android）。
 * @category Crash Reporter
 */
public final class CrashReporter {
	/**
	 * 等待上报完成的最长时间（毫秒）
	 */
	private static final int WAIT = 5000;

	private static CrashReporter instance;

	private final Context context;

	private CrashReporter(Context context) {
		this.context = context;
	}

	public static synchronized CrashReporter getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the singleton holds on to no activity.
			instance = new CrashReporter(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 上报崩溃日志。在另一个线程中发送（崩溃的可能是UI线程），最多等WAIT毫秒。
	 * @param content 堆栈
	 */
	public final void report(String content) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("device", Build.MODEL + " / Android " + Build.VERSION.RELEASE);
		params.put("platform", "Android");
		if (context instanceof MainApplication) {
			MainApplication app = (MainApplication) context;
			params.put("version", app.getAppVersion());
			// If reading the uuid fails, the report is simply sent without that field.
			try {
				params.put("uuid", app.getDeviceUuid());
			} catch (Exception e) {
			}
		}

		Thread sender = new Thread(new SendRunnable(params));
		sender.start();
		try {
			// join returns after 5000 ms even if the send is still running, and the sender thread
			// is not stopped.
			sender.join(WAIT);
		} catch (InterruptedException e) {
		}
	}

	private static final class SendRunnable implements Runnable {
		private final Map<String, String> params;

		SendRunnable(Map<String, String> params) {
			this.params = params;
		}

		@Override
		public final void run() {
			try {
				// Every Throwable, and the response, is discarded, so a failed send does not end
				// in a second crash.
				HttpTask.send(FESCore.getErrorReportUrl(), "post", params, WAIT);
			} catch (Throwable e) {
			}
		}
	}
}
