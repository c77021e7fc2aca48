package com.LansaLix.plugins.MLCryptor;

import android.util.Base64;

/**
 * Base64 over android.util.Base64: encode writes one line, decode accepts line breaks.
 */
public class MYBase64 {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
