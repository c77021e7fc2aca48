// Stand-in for ShareSDK: ShareSDK hands out one Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    static Context sContext;
    private static final Map<String, Platform> sPlatforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = sPlatforms.get(name);
        if (p == null) {
            p = new Platform(name);
            sPlatforms.put(name, p);
        }
        return p;
    }
}
