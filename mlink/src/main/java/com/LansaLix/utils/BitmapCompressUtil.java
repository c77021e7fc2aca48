package com.LansaLix.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapCompressUtil {

	/**
	 * Options to decode filePath with: sampled down by powers of two while the image is more than
	 * twice the screen's longer side.
	 */
	public static BitmapFactory.Options getOptions(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int max = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
				Resources.getSystem().getDisplayMetrics().heightPixels);
		int side = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (max > 0 && side / sample > max * 2) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return opts;
	}

	/** Decodes a Base64-encoded image. */
	public static Bitmap getBitmapFromByte(String data) {
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
