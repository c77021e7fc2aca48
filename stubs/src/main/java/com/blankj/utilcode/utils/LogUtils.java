// Stand-in for utilcode 1.x (com.blankj:utilcode, not served by Maven): LogUtils, the members the app calls.
package com.blankj.utilcode.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
