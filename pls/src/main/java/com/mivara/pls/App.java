/*
 * Sets up application-wide state in onCreate: the static instance, the preference file and a
 * lifecycle hook that keeps the list of live activities. Every static getter and putter goes
 * through preferences, so none of them may run before onCreate has assigned it. The getString,
 * getSp and getValue aliases all reach getPreference, and putSp and putValue both reach putString,
 * so every caller shares the same key space. exitApp works from the activity list that the
 * lifecycle callbacks keep up to date.
 */
package com.mivara.pls;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mivara.pls.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局实例，提供唯一的偏好存储 "pls"，并记录打开的页面以便退出时全部关闭。
 */
public class App extends Application {

    public static App instance;
    /**
     * Null until onCreate runs, so calling any static accessor earlier throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;
    /**
     * An activity is added when it is created and removed when it is destroyed, so the list holds
     * exactly the activities that are currently alive.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("pls", Context.MODE_PRIVATE);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 启动时的准备：建好下载新版本所用的存储目录。
     */
    public void prepare() {
        // mkdirs also creates any missing parent directories; its false result when the directory
        // already exists is ignored.
        new File(StorageUtils.getRootPath()).mkdirs();
    }

    /**
     * 读取偏好，键不存在时返回 ""。
     */
    public static String getPreference(String key) {
        return preferences.getString(key, "");
    }

    public static String getString(String key) {
        return getPreference(key);
    }

    public static String getSp(String key) {
        return getPreference(key);
    }

    public static String getValue(String key) {
        return getPreference(key);
    }

    public static void putString(String key, String value) {
        // apply makes the new value visible to getPreference at once and writes it to disk in the
        // background.
        preferences.edit().putString(key, value).apply();
    }

    public static void putSp(String key, String value) {
        putString(key, value);
    }

    public static void putValue(String key, String value) {
        putString(key, value);
    }

    /**
     * 关闭所有打开的页面。
     */
    public static void exitApp() {
        // Loops over a copy, so removals made by onActivityDestroyed never touch the list being
        // iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
