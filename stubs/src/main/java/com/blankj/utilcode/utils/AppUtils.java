// Stand-in for utilcode 1.x (com.blankj:utilcode, not served by Maven): AppUtils, the members the app calls.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {
    public static AppInfo getAppInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi == null ? null : new AppInfo(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Holds only the version name; utilcode's AppInfo also has the package name and icon.
     */
    public static class AppInfo {
        private final String versionName;

        public AppInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
