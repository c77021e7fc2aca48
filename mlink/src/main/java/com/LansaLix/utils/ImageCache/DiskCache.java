package com.LansaLix.utils.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Image files kept in a folder, one per URL, the folder held under DISK_CACHE_SIZE bytes
 * by dropping the oldest files.
 */
public class DiskCache {

	public static long DISK_CACHE_SIZE = 100 * 1024 * 1024;

	public static File getFile(File dir, String url) {
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	public static void put(File dir, String url, byte[] data) throws Exception {
		dir.mkdirs();
		FileOutputStream fos = new FileOutputStream(getFile(dir, url));
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
		trim(dir);
	}

	private static void trim(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > DISK_CACHE_SIZE; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
