// Stand-in for utilcode 1.x (com.blankj:utilcode, not served by Maven): SizeUtils, the members the app calls.
package com.blankj.utilcode.utils;

import android.content.Context;

public class SizeUtils {
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
