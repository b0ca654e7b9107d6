/*
 * Singleton handler for uncaught exceptions. init stores the context and installs this handler as
 * the default, keeping the handler that was there before. On a crash it turns the stack trace into
 * a string, writes it to a file, passes it to the reporter if setReporter was called, and then
 * hands the exception to the earlier handler. init must run first, because save needs the context
 * to build its folder path.
 */
package com.weltetro.crash;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理器：把堆栈写到SD卡上的崩溃日志文件夹（见CrashPath），交给CrashReporter上报，
 * 然后交回原来的处理器。
 * @category Crash Handler
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();

	private Context context;
	private CrashReporter reporter;
	/**
	 * 安装之前的默认处理器
	 */
	private Thread.UncaughtExceptionHandler previousHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 设置上报崩溃日志的对象
	 * @param reporter 上报对象
	 */
	public final void setReporter(CrashReporter reporter) {
		this.reporter = reporter;
	}

	/**
	 * 安装为默认的未捕获异常处理器
	 * @param context 上下文
	 */
	public final void init(Context context) {
		// Kept for save, which builds the log folder path from it.
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler its own previous handler.
		if (current != this) {
			previousHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		// The trace is written into memory so the same text can go to both the file and the
		// reporter.
		ex.printStackTrace(new PrintWriter(writer));
		String trace = writer.toString();

		// Saved before reporting, and save swallows its own failures, so reporting and the earlier
		// handler still run.
		save(trace);
		if (reporter != null) {
			reporter.report(trace);
		}

		// With no earlier handler, the exception goes no further here.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 写到 SD卡/包名/crash/crash-时间.log，失败时不写
	 */
	private void save(String trace) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getPath()
					+ CrashPath.create(context).getCachePath());
			dir.mkdirs();
			// The millisecond timestamp gives each crash its own file.
			FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
			out.write(trace.getBytes("utf-8"));
			out.close();
		} catch (Exception e) {
		}
	}
}
