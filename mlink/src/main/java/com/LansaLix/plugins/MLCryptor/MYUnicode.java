package com.LansaLix.plugins.MLCryptor;

/**
 * JavaScript-style escape(): letters, digits and @*_+-./ stay, other chars up to 0xFF become
 * %XX and the rest %uXXXX.
 */
public class MYUnicode {

	public static String escape(String src) {
		StringBuilder sb = new StringBuilder(src.length() * 6);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| "@*_+-./".indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				sb.append('%').append(c < 16 ? "0" : "").append(Integer.toHexString(c).toUpperCase());
			} else {
				sb.append("%u").append(String.format("%04X", (int) c));
			}
		}
		return sb.toString();
	}
}
