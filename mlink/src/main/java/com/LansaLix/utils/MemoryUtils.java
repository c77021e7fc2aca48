package com.LansaLix.utils;

import android.content.Context;

import com.LansaLix.utils.ImageCache.ImageWorker;

public class MemoryUtils {

	/** Frees what can be freed before a memory-hungry task (camera): the image memory cache, then a GC. */
	public static void cleanMemory(Context ctx) {
		ImageWorker.newInstance(ctx).clearMemoryCache();
		System.gc();
	}
}
