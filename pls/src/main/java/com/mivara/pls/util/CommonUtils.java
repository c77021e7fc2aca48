/*
 * Static helpers: a same-day check for date strings, an MD5 hex key built from a phone and a type,
 * and an empty-string check that defers to TextUtils.
 */
package com.mivara.pls.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * 日期（yyyy-MM-dd）是否是今天。
     */
    public static boolean isToday(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Comparing the formatted strings ignores the time of day. A string that does not parse
        // throws ParseException instead of returning false.
        return format.format(format.parse(date)).equals(format.format(new Date()));
    }

    /**
     * 访问外部页面用的校验串：手机号加类型的 md5（十六进制小写）。
     */
    public static String authKey(String phone, String type) {
        try {
            // String concatenation turns a null phone or type into the text null before hashing.
            byte[] digest = MessageDigest.getInstance("MD5").digest((phone + type).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte yields
                // two lowercase hex digits and the 16-byte digest yields a 32-character key.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
