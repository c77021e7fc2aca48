package com.LansaLix.utils;

import android.util.Log;

/**
 * Log helpers over android.util.Log; the one-argument forms log under the tag "MLink",
 * lua() under "MLinkLua" (the script/remote debug channel).
 */
public class MLLog {
	public static final String TAG = "MLink";
	public static final String LUA_TAG = "MLinkLua";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void lua(String msg) {
		Log.i(LUA_TAG, String.valueOf(msg));
	}
}
