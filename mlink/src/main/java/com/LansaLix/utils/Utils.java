package com.LansaLix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.Config;

import java.io.File;
import java.io.InputStream;

public class Utils {

	private static int lastTaskID;

	/** The work folder: external storage + "/" + package name without dots (no trailing slash). */
	public static String getAppDir(Context ctx) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ ctx.getPackageName().replace(".", "");
	}

	/** The stored string, or "" when there is none. */
	public static String getSharedPreferences(Context ctx, String file, String key) {
		return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSharedPreferences(Context ctx, String file, String key, String value) {
		ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** Pads (Config.EN_SUPPORT_PAD) run in landscape, phones in portrait. */
	public static void setScreenLandscape(Activity act) {
		act.setRequestedOrientation(Config.EN_SUPPORT_PAD ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** A script colour 0xRRGGBB as an opaque ARGB colour. */
	public static int color(int rgb) {
		return 0xff000000 | rgb;
	}

	/** "x.png" becomes "res/image/x.png"; names starting with "res" and empty names stay as they are. */
	public static String getResPath(String name) {
		if (name == null || "".equals(name) || name.startsWith("res")) {
			return name;
		}
		return "res/image/" + name;
	}

	/** Decodes an image from workPath/path, or else from the assets; null when neither holds it. */
	public static Bitmap getSrc(String path, Context ctx) {
		if (path == null || "".equals(path)) {
			return null;
		}
		File file = new File(BaseActivityCore.getInstance().workPath + "/" + path);
		if (file.isFile()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		InputStream is = null;
		try {
			is = ctx.getAssets().open(path);
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			MLLog.i("image not found: " + path);
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** A new alarm id (seconds of the clock, never the same twice, never 0). */
	public static synchronized int calculateTaskID() {
		int id = (int) (System.currentTimeMillis() / 1000);
		if (id <= lastTaskID) {
			id = lastTaskID + 1;
		}
		lastTaskID = id;
		return id;
	}
}
