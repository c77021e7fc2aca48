// Stand-in for the Umeng social SDK (com.umeng.socialize, not served by Maven): no platform client app is
// installed here, so isInstall answers false and a sign-in attempt reports an error. A test may play a platform's
// client with setSignIn: that platform then counts as installed, and signing in gives the profile it was set to.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> profiles = new HashMap<>();

    /** Sets the profile that signing in to the platform gives; null leaves the platform uninstalled again. */
    public static void setSignIn(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) profiles.remove(platform);
        else profiles.put(platform, profile);
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return profiles.containsKey(platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> profile = profiles.get(platform);
        if (profile != null) {
            listener.onComplete(platform, 0, profile);
            return;
        }
        listener.onError(platform, 0, new IllegalStateException(platform + " client is not installed"));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> profile = profiles.get(platform);
        if (profile != null) {
            listener.onComplete(platform, 2, profile);
            return;
        }
        listener.onError(platform, 2, new IllegalStateException(platform + " client is not installed"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
