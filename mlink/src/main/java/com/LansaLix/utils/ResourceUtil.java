package com.LansaLix.utils;

import android.content.Context;

/**
 * Looks resource ids up by name in the app's package.
 */
public class ResourceUtil {

	public static int getLayoutId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
	}

	public static int getId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}


	public static int getAnimId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "anim", ctx.getPackageName());
	}
}
