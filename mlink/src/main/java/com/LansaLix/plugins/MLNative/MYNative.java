package com.LansaLix.plugins.MLNative;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.LansaLix.base.BaseApplication;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLFile.MYFile;

import java.io.File;

/**
 * Native helpers of the engine and its scripts: file removal, vibration, network type, keyboard.
 */
public class MYNative {

	/** Deletes a file or a whole folder (MYFile.appDeletefile). */
	public static void deletefile(File file) {
		MYFile.appDeletefile(file);
	}

	public static void vibrate() {
		Vibrator vibrator = (Vibrator) BaseApplication.mContext.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(1000);
		}
	}

	/** The active network's type name ("WIFI", "MOBILE", ...), or "NONE" when there is none. */
	public static String GetNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		return info.getTypeName();
	}

	public static void hidenKeyBoard(MLinkBaseActivity ctx) {
		View view = ctx.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view != null && imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
