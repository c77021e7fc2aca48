package com.LansaLix.utils.ImageCache;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LruCache;

import java.io.File;

/**
 * One cache of downloaded images: a memory LRU of memCacheSize bytes and a folder on the
 * external storage (saveCachePath, relative to its root).
 */
public class ImageCache {

	public static class ImageCacheParams {
		public int reqWidth;
		public int reqHeight;
		public int loadingResId;
		public int memCacheSize;
		public String loadingFilePath;
		public String saveCachePath;
	}

	final ImageCacheParams params;
	private final LruCache<String, Bitmap> memCache;

	public ImageCache(ImageCacheParams params) {
		this.params = params;
		memCache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return memCache.get(url);
	}

	public void addBitmapToMemCache(String url, Bitmap bitmap) {
		memCache.put(url, bitmap);
	}

	public void clearMemCache() {
		memCache.evictAll();
	}

	public File getDiskCacheDir() {
		return new File(Environment.getExternalStorageDirectory(), params.saveCachePath);
	}
}
