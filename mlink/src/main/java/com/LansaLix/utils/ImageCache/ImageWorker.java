package com.LansaLix.utils.ImageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.LansaLix.utils.BaseUtils;
import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads web images into ImageViews off the UI thread, through the memory and disk caches of
 * the cache set on screen. One worker serves the whole app.
 */
public class ImageWorker {

	private static ImageWorker instance;

	private final Context ctx;
	private final Map<String, ImageCache> caches = new HashMap<String, ImageCache>();
	private ImageCache current;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageWorker(Context ctx) {
		this.ctx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static synchronized ImageWorker newInstance(Context ctx) {
		if (instance == null) {
			instance = new ImageWorker(ctx);
		}
		return instance;
	}

	public synchronized void addParams(String tag, ImageCache.ImageCacheParams params) {
		caches.put(tag, new ImageCache(params));
		if (current == null) {
			current = caches.get(tag);
		}
	}

	/** Makes the cache of tag the one loadBitmap uses while on is true. */
	public synchronized void setOnScreen(String tag, boolean on) {
		if (on && caches.containsKey(tag)) {
			current = caches.get(tag);
		}
	}

	public synchronized void clearMemoryCache() {
		for (ImageCache cache : caches.values()) {
			cache.clearMemCache();
		}
	}

	/** Shows defaultImagePath (or the loading image) at once, then the image at url when it has come. */
	public void loadBitmap(final String url, final ImageView view, String defaultImagePath) {
		final ImageCache cache;
		synchronized (this) {
			cache = current;
		}
		view.setTag(url);
		Bitmap bitmap = cache == null ? null : cache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		Bitmap def = Utils.getSrc(defaultImagePath, ctx);
		if (def != null) {
			view.setImageBitmap(def);
		} else if (cache != null && cache.params.loadingResId != 0) {
			view.setImageResource(cache.params.loadingResId);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = load(url, cache);
				if (bmp == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url, ImageCache cache) {
		try {
			byte[] data = null;
			File dir = cache == null ? null : cache.getDiskCacheDir();
			File file = dir == null ? null : DiskCache.getFile(dir, url);
			if (file != null && file.isFile()) {
				data = BaseUtils.read(new FileInputStream(file));
			} else {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				data = BaseUtils.read(conn.getInputStream());
				conn.disconnect();
				if (dir != null) {
					DiskCache.put(dir, url, data);
				}
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			if (cache != null && cache.params.reqWidth > 0 && cache.params.reqHeight > 0) {
				while (opts.outWidth / (sample * 2) >= cache.params.reqWidth
						&& opts.outHeight / (sample * 2) >= cache.params.reqHeight) {
					sample *= 2;
				}
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			if (bmp != null && cache != null) {
				cache.addBitmapToMemCache(url, bmp);
			}
			return bmp;
		} catch (Exception e) {
			MLLog.e("ImageWorker", url + ": " + e.getMessage());
			return null;
		}
	}
}
