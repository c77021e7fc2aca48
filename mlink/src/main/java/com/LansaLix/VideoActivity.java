/*
 * Shows a URL in a WebView with JavaScript and plugins enabled, and passes the activity's pause
 * and resume on to the WebView.
 */
package com.LansaLix;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.LansaLix.base.R;

public class VideoActivity extends Activity {

	private WebView mVideo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mlink_video);
		
		// Requests hardware acceleration for this window, which inline video playback in the
		// WebView can require.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        
		mVideo = (WebView) findViewById(R.id.wv_video);
		mVideo.getSettings().setJavaScriptEnabled(true);
		mVideo.getSettings().setPluginState(WebSettings.PluginState.ON);
	
        
		Bundle bundle = getIntent().getExtras();
		// The caller must supply a "url" extra; the intent's extras bundle is read without a null
		// check.
		String url = bundle.getString("url");
		mVideo.loadUrl(url);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mVideo.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mVideo.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideo != null) {
			mVideo = null;
		}
	}
}
