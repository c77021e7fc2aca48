/*
 * Keeps a single shared instance of app-wide runtime state: it owns the MLinkCore Lua engine, sets
 * the Lua search path, loads the native bridge and then the application script, and passes Java
 * calls through to Lua. It also stores the screenshot flag and a SEQ integer in the
 * "ActivityConfig" shared preferences, sets up the image cache, and creates the page navigation
 * controller on first use. BaseApplication.mContext must be set before the first getInstance(),
 * because the constructor reads preferences through it. workPath must be set before
 * startLuaState() and prjPathName before imageCacheInit().
 */
package com.LansaLix.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.core.MYLinkNavCtrl;
import com.LansaLix.core.luajava.LuaState;
import com.LansaLix.core.luajava.MLinkCore;
import com.LansaLix.core.luajava.MLinkCoreListener;
import com.LansaLix.plugins.MLMsgPush.xmpp.manager.MessageService;
import com.LansaLix.utils.ImageCache.DiskCache;
import com.LansaLix.utils.ImageCache.ImageCache;
import com.LansaLix.utils.ImageCache.ImageWorker;
import com.LansaLix.utils.MLLog;

import java.io.File;

public class BaseActivityCore implements MLinkCoreListener {

	public LuaState luaState = null;
	private  MLinkCore Core;
	/**
	 * SharedPreferences 使用的文件名
	 */
	public static final String TAG = "ActivityConfig";
	public String workPath; // 业务资源加载目录
	public String prjPathName; // 相对于SD卡根目录的程序路径名称
	public String viewCtrlseq = "rootviewctrl"; // UIView栈 序列号
	public boolean enableScreenShot = true; // 是否启动截屏环境
	public boolean isPad;
	public MLinkBaseActivity mBaseMlinkContext;
	// 网络缓存策略
	public int webImgMemoryCacheSizeMax = 10 * 1024 * 1024; // 内存缓存策略,可设置
	public int webImgSDCacheSizeMax = 100 * 1024 * 1024;

	public int screenWidth, screenHeight;
	public int deviceWidth, deviceHeight;

	private MYLinkNavCtrl navCtrl = null; // 页面导航控制器
	public String loadingFilePath; // 图片异步加载加载库自定义的默认图片路径
	public ImageWorker mImageWorker;

	/**
	 * Holder idiom: the JVM initializes this nested class on the first getInstance() call, so the
	 * instance is created lazily and exactly once, even across threads.
	 */
	private static class SingletonHolder {
		public static final BaseActivityCore instance = new BaseActivityCore();
	}

	private BaseActivityCore() {
		// Restores the value last saved by screenShotEnable; it is true if nothing has been saved
		// yet.
		enableScreenShot = BaseApplication.mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean(("enableScreenShot"),true);
		Core = new MLinkCore(this);
	}

	public void startLogServer() {
		if (Config.EN_DEBUG) {
			boolean netDebug = Config.EN_DEBUG_NET;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void startLuaState() {
		Core.startMLink();
		String Path_Prefix;//脚本路径前缀
		// Only a release build without hot upgrade loads scripts from the APK assets, so the
		// prefix is empty and LuaState reads from the AssetManager; every other mode loads from
		// workPath.
		if(!Config.EN_UPGRADE && Config.EN_RELEASE){
			AssetManager am = BaseApplication.mContext.getAssets();
			LuaState.setAssetManager(am);
			Path_Prefix = "";
		}else{
			Path_Prefix = workPath;
		}
		// With prefix "/w" the path becomes "/w?.luac;/w?.lua;/w/?.lua;/w?.luac;/w/?.luac;", so
		// modules resolve whether or not workPath ends in a slash.
		String luaPackagePathString = "package.path='" + Path_Prefix + "?.luac;" + Path_Prefix + "?.lua;" + Path_Prefix
				+ "/?.lua;" + Path_Prefix + "?.luac;" + Path_Prefix + "/?.luac;'";
		doLuaString(luaPackagePathString);
		// Decryption is switched on before MLNative loads. It is switched off again after the init
		// callback only in non-release mode, so in release mode it stays on for src.Application.
		if(Config.EN_SUPPORT_INTEGRITY){
			LuaState.setIfDecrypt(true);
		}
		doLuaString("require(\"MLink.MLNative\")");	// 这里会得到 MLNative 具柄， LUA 入口
		callLuaFunction("android_enevt_init", new Object[0]);	// 入口，初始化回调
		if(!Config.EN_RELEASE){
			LuaState.setIfDecrypt(false);
		}
		doLuaString("require(\"src.Application\")");
		callbackStatic("Application", 1, new Object[0]);
	}

	/**
	 * Reads the message that BaseApplication.setNotiType saved, hands it to both Lua handlers,
	 * then clears it so the same push is not delivered again.
	 */
	public void onMessage(Context context) {
		String text = MessageService.getPushMsg(context);
		if (text != null) {
			System.out.println("sys:" + text);
			callLuaFunction("android_enevt_push_msg", new Object[]{text});
			callbackStatic("MLBaiduMsg",0, new Object[]{text});
			MessageService.clearPushMsg(context);
		}

	}
	public void doLuaString(final String script) {
		Core.doLuaString(script);
	}
	
	public int doLuaFile(final String filename) {
		return Core.getLuaState().LdoFile(filename);
	}
	/**
	 * Returns whatever is on top of the Lua stack (index -1), so call it right after doLuaFile to
	 * read what that call left there.
	 */
	public String getLuaInfo() {
		return Core.getLuaState().toString(-1);
	}
	public void callLuaFunction(String ClassName,Object[] ParamArray){
		Core.callLuaFunction(ClassName,ParamArray);
	}
	public Object callback(Object Clazz, int ParamCount, Object... value){
		return Core.callback(Clazz, ParamCount, value);
	}
	public Object callbackStatic(String ClassName, int ParamCount, Object... value){
		return Core.callbackStatic(ClassName, ParamCount, value);
	}

	/**
	 * 单例获取 BaseActivityCore
	 */
	public static BaseActivityCore getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 设置图片加载init
	 */
	public void imageCacheInit() {

		mImageWorker = ImageWorker.newInstance(BaseApplication.mContext);

		// 图片缓存参数设置
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams();
		// On a 1080-pixel-wide screen this gives reqWidth 216 and reqHeight 324.
		cacheParams.reqWidth = BaseApplication.mContext.getResources().getDisplayMetrics().widthPixels / 5; // 这里开辟内存像5分之1
		cacheParams.reqHeight = (int) (cacheParams.reqWidth * 1.5);
		cacheParams.loadingResId = R.drawable.icon; // 预加载图片
		cacheParams.memCacheSize = webImgMemoryCacheSizeMax;
		cacheParams.loadingFilePath = loadingFilePath;
		cacheParams.saveCachePath = prjPathName + File.separator + "ImageCache"; // 自己施情况进行路径定义
		// This is a static field, so the 100 MiB limit applies to every DiskCache, not only this
		// one. Change the size fields before calling this method, because their values are read
		// here.
		DiskCache.DISK_CACHE_SIZE = webImgSDCacheSizeMax;
		mImageWorker.addParams(TAG, cacheParams);
	}

	public MYLinkNavCtrl getNavCtrl() {
		if (navCtrl == null) {
			navCtrl = new MYLinkNavCtrl();
		}
		return navCtrl;
	}

	/**
	 * add and pop create the controller when needed, just as getNavCtrl does, so they work before
	 * getNavCtrl has been called.
	 */
	public void add(MLinkBaseActivity myLinkTemplate) {
		if (navCtrl == null) {
			navCtrl = new MYLinkNavCtrl();
		}
		navCtrl.add(myLinkTemplate);
	}

	public void pop(int index) {
		if (navCtrl == null) {
			navCtrl = new MYLinkNavCtrl();
		}
		navCtrl.pop(index);
	}

	/**
	 * commit() writes synchronously, so the next constructor run sees the new value.
	 */
	public void screenShotEnable(boolean Enable) {
		this.enableScreenShot = Enable;
		SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// 写入信息
		sp.edit().putBoolean("enableScreenShot", enableScreenShot).commit();
	}

	public static void setSEQ(int SEQ) {
		SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// 写入信息
		sp.edit().putInt("SEQ", SEQ).commit();
	}
	public static int getSEQ() {
		SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// Returns -100 when setSEQ has never been called.
		return sp.getInt("SEQ", -100);
	}

	// 实现MLinkCoreListener方法
	@Override
	public void onPrint(String message) {
		MLLog.i("PrintLua", message);
	}

	/////////////判断core是否启动///////////////
	public boolean isCoreStart()
	{
		// True only when the core exists and already has a LuaState.
		if(Core!=null&&Core.getLuaState()!=null)return true;
		return false;
	}
	
	// 解密加载LUA
	public native void setIfDecrypt();
}
