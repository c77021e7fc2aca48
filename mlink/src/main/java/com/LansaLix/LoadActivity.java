/*
 * Splash screen that prepares the script working directory, then starts the Lua engine and closes
 * itself. onCreate runs these steps in a fixed order. First initSDCard picks and publishes
 * workPath. Then initConfig reads the manifest from that path. Last, startEngine copies assets on
 * a worker thread and checks their integrity. It then returns to the UI thread, where a one-shot
 * view measures the screen during layout and calls startLuaState. All results are shared through
 * the BaseActivityCore singleton: paths, device and screen sizes, the isPad flag and the image
 * worker.
 */
package com.LansaLix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.BaseApplication;
import com.LansaLix.base.Config;
import com.LansaLix.base.MainfestTools;
import com.LansaLix.base.ManifestModel;
import com.LansaLix.base.R;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.core.luajava.LuaJavaAPI;
import com.LansaLix.plugins.MLNative.MYNative;
import com.LansaLix.utils.BaseUtils;
import com.LansaLix.utils.ImageCache.ImageWorker;
import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.ScreenUtils;
import com.LansaLix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadActivity extends Activity {
	protected static final String TAG = "Load";
	/**
	 * Display size in pixels, recorded by initRootView and used to scale the 320x460-based layout
	 * models.
	 */
	private int mDw, mDh;
	private String appName;
	private String workPath;
    private ManifestModel debugInfo;
	/**
	 * True keeps scripts in the external app directory; false switches to the internal files
	 * directory and clears its MLink and src folders.
	 */
	Boolean isSdCard=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// an alarm (TaskAlarmReceiver) reaches the running page instead of restarting the engine
		java.util.ArrayList<Activity> pages = BaseActivityCore.getInstance().getNavCtrl().list;
		// The last entry in the navigation list is the top page, so an alarm intent is handed to
		// it when it is an MLinkBaseActivity.
		if (getIntent().getStringExtra("intent_from_alarm_receive") != null && !pages.isEmpty()
				&& pages.get(pages.size() - 1) instanceof MLinkBaseActivity) {
			((MLinkBaseActivity) pages.get(pages.size() - 1)).getIntentFromAlarm(getIntent());
			finish();
			return;
		}

		// 设置workpath
		workPath = Utils.getAppDir(this);
		// Dots are stripped from the package name, e.g. "a.b.c" becomes "abc".
		appName = getPackageName().replace(".", "");
		BaseActivityCore.setSEQ(-100);
		// initSDCard can replace workPath, so it must run before initConfig reads the manifest
		// from that path.
		initRootView();
		initSDCard();
		initConfig();
		startEngine();
	}

	private AbsoluteLayout mRootView;
	private ProgressBar progressbar; // 默认的加载进度条

	private void startEngine() {
		// Asset copying and integrity checks do file I/O, so they run off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				init();
				try {
					Thread.sleep(500);
				} catch (InterruptedException ignore) {
					ignore.printStackTrace();
				}

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				BaseActivityCore core = BaseActivityCore.getInstance();
				core.workPath = new String(workPath);
				core.prjPathName = new String(appName);

				core.deviceWidth = dm.widthPixels;
				core.deviceHeight = dm.heightPixels;

				// Views can only be created and attached on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						View loading = new View(getApplicationContext()) {
							private boolean started; // a later layout before the activity is gone starts nothing again

							@Override
							protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
								BaseActivityCore core = BaseActivityCore.getInstance();
								core.screenWidth = right;
								core.screenHeight = bottom - top;
								Rect frame = new Rect();
								LoadActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
								if (frame.top == 0) {
	                                core.screenHeight = frame.bottom;
	                                core.screenWidth = frame.right;
	                            }
								if (Config.EN_SUPPORT_PAD) {
									core.isPad = true;
								} else {
									core.isPad = false;
								}
								// A later layout pass must not start the Lua state a second time.
								if (!started) {
									started = true;
									core.mImageWorker = ImageWorker.newInstance(BaseApplication.mContext);
									LuaJavaAPI.initMethods();
									core.startLuaState();
									
									LoadActivity.this.finish();
								}
								super.onLayout(changed, left, top, right, bottom);
							}
						};
						// The splash snapshot, taken without the progress bar, becomes the
						// background so the screen looks unchanged; without a root view the bg
						// drawable is used.
						if (mRootView != null) {
							mRootView.removeView(progressbar);
							loading.setBackgroundDrawable(ScreenUtils.viewToBitmap(mRootView));
						} else {
							loading.setBackgroundResource(R.drawable.bg);
						}

						// Attaching the view triggers the layout pass that runs onLayout above.
						setContentView(loading);
					}
				});
			}
		}).start();
	}

	/**
	 * 渲染Root布局
	 */
	private void initRootView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDw = dm.widthPixels;
		mDh = dm.heightPixels;
		
		setContentView(R.layout.mlink_splash);
	}

	/**
	 * @Description 检查MLink 是否完整
	 */
	private void checkIntegrity() {
		String workbase = null;
		// With upgrades enabled the files are checked under workPath; otherwise null is passed as
		// the base.
		if (debugInfo.EN_UPGRADE) {
			workbase = workPath;
		}

		// Only the first missing file is reported, and each report also finishes the activity;
		// Application.lua is required only in release builds.
		if (!BaseUtils.check(getApplicationContext(), "MLink/MLNative.lua", workbase)) {
			showToast("MLNative文件不完整！");
		} else if (!BaseUtils.check(getApplicationContext(), "MLink/Native/Json.lua", workbase)) {
			showToast("Json文件不完整！");
		} else if (debugInfo.EN_RELEASE && !BaseUtils.check(getApplicationContext(), "src/Application.lua", workbase)) {
			showToast("Application文件不完整！");
		}
	}

	private void showToast(final String msg) {
		// checkIntegrity runs on the worker thread, so the toast and finish are posted to the main
		// looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				LoadActivity.this.finish();
			}
		});
	}

	/**
	 * @Description 初始化SDCard
	 */
	private void initSDCard() {
		if (isSdCard) {
			String status = Environment.getExternalStorageState();
			// Without mounted storage, the method returns before creating the directory and before
			// publishing workPath to the core.
			if (!status.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(getApplicationContext(), "请插入扩展卡", Toast.LENGTH_LONG).show();
				return;
			}
			new File(workPath).mkdirs();
		}else{
			workPath=this.getFilesDir().getAbsolutePath();
			MYNative.deletefile(new File(workPath+"/MLink"));
			MYNative.deletefile(new File(workPath+"/src"));
		}
		BaseActivityCore.getInstance().workPath = workPath;
	}

	/**
	 * @Description 初始化加载需要的Config数据
	 */
	private void initConfig() {
		MainfestTools manifestTools = new MainfestTools();
		if (workPath != null) {
			debugInfo = manifestTools.getManifest(workPath, this);
		} else {
			debugInfo = manifestTools.loadInternalManifest(getApplicationContext());
		}

		// With integrity support, both debug flags are the opposite of EN_RELEASE. Without it,
		// debug is forced on, release off, and network debug follows EN_DEBUG_ECLIPSE.
		if (Config.EN_SUPPORT_INTEGRITY) {
			if (debugInfo.EN_RELEASE) {
				debugInfo.EN_DEBUG = false;
				debugInfo.EN_DEBUG_NET = false;
			} else {
				debugInfo.EN_DEBUG = true;
				debugInfo.EN_DEBUG_NET = true;
			}
		} else {
			debugInfo.EN_DEBUG = true;
			debugInfo.EN_RELEASE = false;
			if (Config.EN_DEBUG_ECLIPSE) {
				debugInfo.EN_DEBUG_NET = true;
			} else {
				debugInfo.EN_DEBUG_NET = false;
			}
		}
		manifestTools.setManifest(debugInfo);
		Utils.setScreenLandscape(this);
	}

	private void init() {

		// Chooses the copy strategy. Debug builds either always recopy, copy MLink only if it is
		// absent, or copy by version. Upgrade builds copy by version. Anything else copies only
		// res/data.
		if (Config.EN_DEBUG) {
			if (Config.EN_DEBUG_ALWAYS_COPY) {
				MYNative.deletefile(new File(workPath + "/MLink"));
				MYNative.deletefile(new File(workPath + "/src"));
				copyScriptToSD();
			} else if (Config.EN_DEBUG_ECLIPSE) {
				// 在eclipse上 代码有修改，但 versionName没有修改 则代码不会更新
				File mFile = new File(workPath + "/MLink");
				if (!mFile.exists()) {
					CopyAssetToSDCard("MLink");
				}
			}else{
				copyScriptToSDOfVersion();
			}
		} else if (Config.EN_UPGRADE) {
			copyScriptToSDOfVersion();
		}else{
			setResData();
		}

		if (Config.EN_SUPPORT_INTEGRITY) {
			checkIntegrity();
		}

	}

	private void setResData() {
		String status = Utils.getSharedPreferences(getApplicationContext(), "LoadStatus", "status");
        // Only "1" means res/data was already copied; a missing value or the "0" written on a
        // version change causes a recopy.
        if (!"1".equals(status)) {
            CopyAssetToSDCard("res/data");
            Utils.setSharedPreferences(getApplicationContext(), "LoadStatus", "status", "1");
        }
	}

	/**
	 * 如果绑定或版本更新的情况下， copy 对应的MLink、src，res 到sdcard
	 */
	void copyScriptToSDOfVersion() {
		// 第一启动：保存的版本号为空
		SharedPreferences cur_version = getSharedPreferences("CUR_LUA_CODE_VERSION", Context.MODE_PRIVATE);
		// On first launch nothing is stored, so the saved version is the empty string.
		String savedVersionName = cur_version.getString("version", "");

		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
	    }

		File mFile = new File(workPath + "/src");
		// With no src folder, scripts are copied and the current version is recorded whatever the
		// saved value is.
		if (!mFile.exists()) {
			copyScriptToSD();
			// 保存当前版本号
			SharedPreferences sp = getSharedPreferences("CUR_LUA_CODE_VERSION", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("version", versionName);
			editor.commit();
		} else {
			// 第二次打开：版本号不相等,
			if (!savedVersionName.equals(versionName)) {
				// 更新数据
				Utils.setSharedPreferences(getApplicationContext(), "LoadStatus", "status", "0");
				MYNative.deletefile(new File(workPath + "/MLink"));
				MYNative.deletefile(new File(workPath + "/src"));
				copyScriptToSD();
				// 保存当前版本号
				SharedPreferences sp = getSharedPreferences("CUR_LUA_CODE_VERSION", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("version", versionName);
				editor.commit();
			}
		}
	}

	/**
	 * @Description 绑定copy 对应的MLink、src，res 到sdcard
	 */
	void copyScriptToSD() {
		// Nothing is copied unless EN_ALLSOURCE_COPY is set.
		if (Config.EN_ALLSOURCE_COPY) {
			setResData();
			CopyAssetToSDCard("MLink");
			CopyAssetToSDCard("src");
		}
	}

	private void CopyAssetToSDCard(String path) {
		
		try {
			// A dot after the first character marks a file: "src/Application.lua" is copied
			// directly, while "res/data" or "MLink" is treated as a directory and recursed into.
			if (path.indexOf(".") > 0) {
				File outfile = new File(workPath + File.separator + path);
				if (!outfile.exists()) {
					outfile.getParentFile().mkdirs();
					outfile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(outfile);
				InputStream is = getAssets().open(path);
				// The whole asset is read into one buffer sized by available().
				byte[] temp = new byte[is.available()];
				is.read(temp);
				is.close();
				fos.write(temp);
				fos.close();
			} else {
				File dir = new File(workPath + File.separator + path);
				dir.mkdirs();
				String[] files = getAssets().list(path);

				for (String s : files) {
					// Each child is copied under the same relative path, so the asset tree is
					// mirrored below workPath.
					CopyAssetToSDCard(path + File.separator + s);
				}
			}
		} catch (IOException ie) {
			// The error is only printed, so files copied before the failure stay in place.
			ie.printStackTrace();
		}
	}

	private class LayoutModel {
		public String color;
		public int width;
		public int height;
		public int x;
		public int y;
		public String imageStr;
		public JSONArray items;

		/**
		 * Parses a layout JSON object. If a key is missing, the fields after it keep their
		 * defaults, but scaling still runs.
		 */
		public LayoutModel(String layout) {
			try {
				JSONObject obj = new JSONObject(layout);
				color = obj.getString("color");
				width = obj.getInt("width");
				height = obj.getInt("height");
				x = obj.getInt("x");
				y = obj.getInt("y");
				imageStr = obj.getString("image");
				items = obj.getJSONArray("items");

			} catch (Exception e) {
				MLLog.e("PrintLua", "LoadActivity LayoutModel JSONException:" + e.getMessage());
			}
			// 按320*460的基准尺寸缩放到屏幕
			width = (int) (width / 320f * mDw);
			height = (int) (height / 460f * mDh);
		}
	}

	private class ImageModel {
		public int x;
		public int y;
		public int width;
		public int height;
		public int scaleType = -1232531453;
		public String imageStr;
		public String id;

		/**
		 * Fields are read in order, so scaleType keeps its initial value unless every earlier key
		 * is present.
		 */
		public ImageModel(JSONObject oj) {
			try {
				x = oj.getInt("x");
				y = oj.getInt("y");
				width = oj.getInt("width");
				height = oj.getInt("height");
				imageStr = oj.getString("image");
				id = oj.getString("id");
				scaleType = oj.getInt("scaleType");
			} catch (JSONException e) {
				MLLog.e("PrintLua", "LoadActivity ImageModel JSONException:" + e.getMessage());
			}

			// 按320*460的基准尺寸缩放到屏幕
			x = (int) (x / 320f * mDw);
			// Scales from a 460-pixel-tall base: y 230 with mDh 1920 gives 960.
			y = (int) (y / 460f * mDh);
			width = (int) (width / 320f * mDw);
			height = (int) (height / 460f * mDh);
		}
	}

}
