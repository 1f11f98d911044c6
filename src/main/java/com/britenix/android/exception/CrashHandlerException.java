/*
 * Catches uncaught exceptions for the whole process. getInstance hands out one shared handler, and
 * initCrashHandlerException must run before a crash can reach it: that call stores the context and
 * installs the handler in place of the current default, which it keeps. On a crash,
 * uncaughtException logs the trace and saves it through saveCrashInfo, then either opens the error
 * page and ends the process, or passes the crash on to the kept handler.
 */
package com.britenix.android.exception;

import android.content.Context;
import android.content.Intent;

import com.britenix.android.base.AbsInitApplication;
import com.britenix.android.tools.LogPrinter;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes the stack trace to CACHE_PATH/crash/, opens the
 * application's error page (AbsInitApplication.errorProcessActivity, with the trace under
 * ERROR_INFO) when it names one, and otherwise hands the crash to the previous handler.
 */
public class CrashHandlerException implements Thread.UncaughtExceptionHandler {

	private static CrashHandlerException instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandlerException() {
	}

	public static synchronized CrashHandlerException getInstance() {
		if (instance == null) {
			instance = new CrashHandlerException();
		}
		return instance;
	}

	public void initCrashHandlerException(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init would store this handler as its own previous handler,
		// and the fallback would call itself forever.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		String trace = sw.toString();
		LogPrinter.debugError("CrashHandlerException", trace);
		saveCrashInfo(trace);
		// The error page needs both a page class and a context; without the context (init not yet
		// called) the crash falls through to the previous handler.
		if (AbsInitApplication.errorProcessActivity != null && context != null) {
			Intent intent = new Intent(context, AbsInitApplication.errorProcessActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra(AbsInitApplication.ERROR_INFO, trace);
			context.startActivity(intent);
			// The process is ended right after the error page is asked for, so the crashed state
			// does not go on; NEW_TASK lets the page start from a non-activity context.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		} else if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(String trace) {
		if (AbsInitApplication.CACHE_PATH == null) {
			return;
		}
		try {
			File dir = new File(AbsInitApplication.CACHE_PATH, "crash");
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			// The name has second resolution, so two crashes in the same second write the same
			// file, and the later one replaces the earlier.
			String name = "crash-"
					+ new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
			FileWriter writer = new FileWriter(new File(dir, name));
			try {
				writer.write(trace);
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			// A failed save is only logged, so the handler still goes on to the error page or the
			// previous handler.
			LogPrinter.debugError("CrashHandlerException", "save failed: " + e);
		}
	}
}
