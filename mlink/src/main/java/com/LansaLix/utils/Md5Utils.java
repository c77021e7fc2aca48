package com.LansaLix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

	/** The MD5 of the file's bytes as 32 lowercase hex characters. */
	public static String getFileMD5String(File file) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		InputStream is = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				md5.update(buf, 0, n);
			}
		} finally {
			is.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md5.digest()) {
			sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
