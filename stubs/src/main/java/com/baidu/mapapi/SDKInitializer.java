// Stand-in for Baidu Map SDK: SDKInitializer keeps the application context that the map classes use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Context given to initialize(), or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
