/*
 * Keeps the app's process-wide state as static fields: server addresses, the signed-in user's
 * profile, push and open settings, image sizes and the last known location. Any class can read or
 * change these fields through the class name without holding the Application object. The instance
 * adds a key-to-object cache and helpers that derive a coordinate or city name from the stored
 * location. clearLoginInfo resets the user fields on sign-out.
 */
package com.LansaLix.plugins.MLUnit.city;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class YeesouApp extends Application {
	
	public static FinalDb db; 
	
	// 图形传输秘钥
	public static String key = "YOUR_TRANSFER_KEY";
	// 跳转到Urlwebview时复制的URL
	public static String EventUrl;
	// 分享地址
	public static final String ShareUrl = "http://download.example/";
	
	// 云平台服务器地址
	public static String ipOfServer = "http://203.0.113.10:8080/kid/";
	/**
	 * Both derived addresses are computed once, when the class is initialized, so assigning a new
	 * ipOfServer later does not change ipOfIMG or ipOfAPI.
	 */
	public static String ipOfIMG = ipOfServer;
	// 云平台API地址
	public static String ipOfAPI = ipOfIMG + "api";
	
	public static String verName;
	// 版本
	public static int lastVersionCode;
	
	public static String timeOut;
	
	public static int BUFFER_SIZE = 1024;
	
	// 地址城市
	public static String cityName = "武汉";
	// 地址城市编号
	public static String cityPid = "1";
	
	// 当前主窗口
	public Context mainContext;
	// 移动网络标识
	public static boolean isMobile = false;
	// 后台任务标识
	public static boolean isPTP = false;
	public static String freeNumber;
	public int maxID = 0;
	
	///////////////////////////////////////////////
	/********* 用 户 信 息****************/
	///////////////////////////////////////////////
	
	public static String userNmae;
	public static String userPass;
	public static String iNmae;
	public static String userCode = "";
	public static String signText;
	public static String userEmail;
	public static String userPhone;
	public static String userAge;
	public static String userGender;
	public static String userScore;
	
	public static String userId;
	public static String iconId;
	public static String icon;
	public static String userHeadImg;
	
	public static String reviews;
	public static String favs;
	public static String orders;
	
	public static String orderTime;
	
	///////////////////////////////////////////////
	/********* 推 送 设 置****************/
	///////////////////////////////////////////////
	
	// 系统推送通道ID
	public static String pushChannelId;
	// 系统推送 USER ID
	public static String pushUserId;
	
	///////////////////////////////////////////////
	/********* 打 开 方 式 设 置****************/
	///////////////////////////////////////////////
	
	// 打开方式
	public static String pushType;
	// 打开方式 URL|内容 ID
	public static String pushValue;
	
	///////////////////////////////////////////////
	/********* 图 片 设 置****************/
	///////////////////////////////////////////////
	public static int bWidth;
	public static int bHeight;
	
	@Override
	public void onCreate() {
		Log.i(YeesouApp.class.getName(), "onCreate");
		super.onCreate();
	}

	/**
	 * Finds the process name by matching this process's pid against the running-process list, and
	 * returns null when no entry matches.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		Log.i(YeesouApp.class.getName(), "onTerminate");
		super.onTerminate();
	}

	// 定位相关
	public static BDLocation location;

	/**
	 * Returns null until a location has been stored, otherwise a new coordinate built from its
	 * latitude and longitude on each call.
	 */
	public LatLng getMyCoord() {
		return (location == null) ? null : new LatLng(location.getLatitude(),
				location.getLongitude());
	}

	/**
	 * Returns an empty string rather than null when there is no location or it has no city, so
	 * callers can use the result directly.
	 */
	public String getMyCity() {
		return (location == null || location.getCity() == null) ? "" : location
				.getCity();
	}

	/**
	 * True only when both flags are set, that is, a background task is running while on a mobile
	 * network.
	 */
	public static boolean getIsDenyNet() {
		return isPTP && isMobile;
	}


	/**
	 * A plain per-instance map that lives as long as the Application; putting an existing key
	 * replaces its value.
	 */
	private Map<String, Object> mDataCache = new HashMap<String, Object>();

	public void setCache(String key, Object data) {
		mDataCache.put(key, data);
	}

	public Object getCache(String key) {
		return mDataCache.get(key);
	}

	/**
	 * Unlike a null check on getCache, this tells a key stored with a null value apart from a key
	 * that is absent.
	 */
	public boolean isCached(String key) {
		return mDataCache.containsKey(key);
	}

	/**
	 * Returns the value that was removed, or null if the key was absent.
	 */
	public Object removeCache(String key) {
		return mDataCache.remove(key);
	}
	
	/**
	 * Only the fields listed here are reset. userCode, userAge, userGender, the icon and head
	 * image fields, push settings and location keep their values.
	 */
	public void clearLoginInfo() {
		userId = null;
		userNmae = null;
		userPass = null;
		iNmae = null;
		signText = null;
		userScore = null;
		userEmail = null;
		userPhone = null;
		reviews = null;
		favs = null;
		orders = null;
	}
}
