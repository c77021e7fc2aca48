package com.LansaLix.plugins.MLNet.iNet.exception;

import android.content.Context;
import android.util.Log;

/**
 * Crash handler: logs an uncaught exception, then hands it to the handler that was there before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final ExceptionHandler instance = new ExceptionHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static ExceptionHandler getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("ExceptionHandler", "uncaught exception in " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
