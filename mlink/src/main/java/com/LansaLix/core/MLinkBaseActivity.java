/*
 * Base screen for the framework. Each instance copies screen sizes, the work path and the image
 * worker from the BaseActivityCore singleton, loads the mlink_activity_base layout, and routes
 * later setContentView calls into that layout's base_rootViewLayout frame. It passes start,
 * resume, pause and destroy on to every MLPlugin in mPluginList, and hands script calls and
 * callbacks to the core. Touches on the base_rootViewMask layout are consumed from onCreate until
 * 200 ms after each onResume. Alarm intents that arrive through onNewIntent show a dialog, vibrate
 * and play a sound.
 */
package com.LansaLix.core;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.Config;
import com.LansaLix.plugins.MLAudio.MYAudio;
import com.LansaLix.plugins.MLNative.MYNative;
import com.LansaLix.plugins.MLNative.MYTaskAlarm;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.utils.ImageCache.ImageWorker;
import com.LansaLix.utils.ResourceUtil;
import com.LansaLix.utils.Utils;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MLinkBaseActivity extends ActivityGroup {

	public int deviceWidth;
	public int deviceHeight;
	public int screenWidth;
	public int screenHeight;
	public String workPath;

	public MYViewGroup rootView;
	public boolean isPad;
	/**
	 * Plugins attached to this activity; each gets the lifecycle calls below, and onDestroy
	 * empties the list.
	 */
	public ArrayList<MLPlugin> mPluginList = new ArrayList<MLPlugin>();
	public boolean isActive;
	public ImageWorker mImageWorker;

	/**
	 * Layout id of mlink_activity_base, kept so that setContentView(int) can recognise it.
	 */
	private int mlink_activity_baseId;
	public AbsoluteLayout mMask;

	/**
	 * Set true once onCreate has loaded the layout. MYLinkTemplate.onResume reads it to skip its
	 * first resume report, then resets it.
	 */
	public boolean isoncreate=false;
	public boolean isResume;
	public String msgPush=null;
	public boolean isSend=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the window secure, which blocks screenshots, unless the debug build flag or the
		// core's enableScreenShot is set.
		if (!Config.EN_DEBUG_ECLIPSE
				&& !BaseActivityCore.getInstance().enableScreenShot)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		Utils.setScreenLandscape(this);

		BaseActivityCore core = BaseActivityCore.getInstance();
		// A null workPath in the core becomes an empty string here.
		this.workPath = new String(core.workPath == null ? ""
				: core.workPath);
		this.screenWidth = core.screenWidth;
		this.deviceWidth = core.deviceWidth;
		this.screenHeight = core.screenHeight;
		this.deviceHeight = core.deviceHeight;
		this.isPad = core.isPad;
		this.mImageWorker = core.mImageWorker;

		core.imageCacheInit();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mlink_activity_baseId = ResourceUtil.getLayoutId(this,
				"mlink_activity_base");
		// Calls super directly because the overrides below look up base_rootViewLayout, which
		// exists only once this layout is loaded.
		super.setContentView(mlink_activity_baseId);
		isoncreate=true;
		int id = ResourceUtil.getId(this, "base_rootViewMask");
		mMask = (AbsoluteLayout) findViewById(id);
		// Touches on the mask start out consumed; onResume turns input back on after a delay.
		setEnable(false);
	}

	@Override
	public void setContentView(View view) {

		// Replaces whatever the frame held, so only the newest view shows. onCreate must have
		// loaded the base layout before this is called.
		int id = ResourceUtil.getId(this, "base_rootViewLayout");
		FrameLayout fl = (FrameLayout) findViewById(id);
		fl.removeAllViews();
		fl.addView(view);

	}

	@Override
	public void setContentView(int layoutResID) {
		int id = ResourceUtil.getId(this, "base_rootViewLayout");
		FrameLayout fl = (FrameLayout) findViewById(id);
		fl.removeAllViews();
		// The base layout id is not inflated into itself again. An empty AbsoluteLayout with id
		// base_defalutContentRootLayout, sized screenWidth by screenHeight and centred, becomes
		// the content instead.
		if (layoutResID == mlink_activity_baseId) {

			AbsoluteLayout al = new AbsoluteLayout(this);
			int base_defalutContentRootLayoutId = ResourceUtil.getId(this,
					"base_defalutContentRootLayout");
			al.setId(base_defalutContentRootLayoutId);
			fl.addView(al, new FrameLayout.LayoutParams(screenWidth, screenHeight,
					Gravity.CENTER));
		} else {
			fl.addView(getLayoutInflater().inflate(layoutResID, null));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mPluginList != null)

			for (MLPlugin plugin : mPluginList) {
				plugin.onPluginStart();
			}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mImageWorker != null)
			mImageWorker.setOnScreen("ActivityConfig", true);
		// The Handler is created on the main thread, so the runnable runs there too. Touches stay
		// consumed for 200 ms after each resume; then input is enabled and the core's onMessage is
		// called with the application context.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setEnable(true);
				BaseActivityCore.getInstance().onMessage(getApplicationContext());
			}
		}, 200);
		
		
		if (mPluginList != null)

			for (MLPlugin plugin : mPluginList) {
				plugin.onPluginResume();
			}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPluginList != null)

			for (MLPlugin plugin : mPluginList) {
				plugin.onPluginPause();
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPluginList != null)

			for (MLPlugin plugin : mPluginList) {
				plugin.onPluginDestroy();
			}
		// Emptied after the destroy calls, so this activity notifies no plugin again.
		mPluginList.clear();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * This and the three methods after it only pass their arguments on to the BaseActivityCore
	 * singleton.
	 */
	public void callLuaFunction(String ClassName, Object[] parms) {
		BaseActivityCore.getInstance().callLuaFunction(ClassName, parms);
	}

	public void doLuaString(String ClassName) {
		BaseActivityCore.getInstance().doLuaString(ClassName);
	}

	public Object callbackStatic(String ClassName, int resultCode,
			Object... results) {
		return BaseActivityCore.getInstance().callbackStatic(ClassName, resultCode, results);
	}

	public Object callback(Object Clazz, int resultCode, Object... results) {
		return BaseActivityCore.getInstance().callback(Clazz, resultCode,
				results);
	}

	public interface OnActivityResultListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Only one listener is held; setting another replaces it, and setting null stops forwarding.
	 */
	OnActivityResultListener mOnActivityResultListener;

	public void setOnActivityResultListener(OnActivityResultListener listener) {
		this.mOnActivityResultListener = listener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.mOnActivityResultListener != null) {
			this.mOnActivityResultListener.onActivityResult(requestCode,
					resultCode, data);
		}
	}

	/**
	 * Installs a new touch listener on the mask on each call. The listener returns true when input
	 * is disabled, which consumes the event, and false when enabled, which lets the event pass on.
	 * Does nothing if the mask was not found.
	 */
	public void setEnable(final boolean isEnable) {
		if (mMask != null) {
			mMask.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return !isEnable;
				}
			});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		// Alarm extras are handled before the superclass sees the new intent.
		getIntentFromAlarm(intent);
		
		super.onNewIntent(intent);
	}

	// 获取闹钟intent
	public void getIntentFromAlarm(Intent intent) {
		try {
			if (intent != null) {
				String tag = intent.getStringExtra("intent_from_alarm_receive");
				String alarmTitle = intent.getStringExtra("alarm_title");
				String alarmContent = intent.getStringExtra("alarm_content");
				int alarmId = intent.getIntExtra("alarm_id", 0);
				// Acts only when the intent_from_alarm_receive extra is exactly "1"; alarm_id
				// defaults to 0 when absent.
				if (tag != null && tag.equals("1")) {
					MYTaskAlarm.showDelayDialog(alarmTitle, alarmContent,
							alarmId, this);
					MYNative.vibrate();
					
					MYAudio mAudio = MYAudio.CreateAudio("msg.wav", this);
					mAudio.PlayAudio(0);
				}
			}
		} catch (Exception e) {
			// Any failure while showing the dialog, vibrating or playing audio is printed and
			// dropped, so onNewIntent still goes on to call super.
			e.printStackTrace();
		}
	}

}
