/*
 * A video view that plays an MP4 at a position and size it keeps in its own fields. onMeasure and
 * onLayout ignore what the parent offers and use mX, mY, mWidth and mHeight; setFrame_2 changes
 * these and requests a new layout. videoPlay looks for the path under the activity's workPath
 * first and falls back to the app's assets. It then asks the activity's root view to redraw one
 * second later.
 */
package com.LansaLix.plugins.MLView.MLVideoView;

import android.net.Uri;
import android.widget.VideoView;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;

import java.io.File;

public class MYVideoView extends VideoView implements MLPlugin{

	public  int mWidth = 0;
	public  int mHeight = 0;
	public  int mX = 0;
	public  int mY = 0;
	private MLinkBaseActivity mlctx;
	public MYVideoView(int w,int h,MLinkBaseActivity ctx) {
		super(ctx);
		mlctx = ctx;
		mHeight = h;
		mWidth = w;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The l, t, r, b passed in are ignored. For example, setFrame_2(10, 20, 300, 200) gives
		// the bounds 10,20 to 310,220.
		super.onLayout(changed, mX, mY ,mX + mWidth, mY + mHeight);
		if (changed){
			layout(mX, mY, mX + mWidth, mY + mHeight);
		}
	}	
	public void setFrame_2(int x,int y,int w,int h){
		mX = x;mY = y;mWidth = w;mHeight = h;
		requestLayout();
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Until setFrame_2 is called or the constructor sizes are non-zero, the view measures 0 x
		// 0 whatever the spec says.
		this.setMeasuredDimension(mWidth, mHeight);
	}
	public void videoPlay(String mp4Path){
		File file = new File(mlctx.workPath + "/" + mp4Path);
		if(file.exists()){
			// If the path names a directory under workPath, nothing plays and the asset fallback
			// is skipped, but the delayed redraw below still runs.
			if(file.isFile()){
				String uri = "file://" + mlctx.workPath + "/" + mp4Path;
				Uri path = Uri.parse(uri);
				setVideoURI(path);
				setMediaController(null);
				start();
				
			}
		}else{
			String uri = "file:///android_asset/" +mp4Path;
			Uri path = Uri.parse(uri);
			setVideoURI(path);
			setMediaController(null);	
			start();
		}
		// Views may only be touched on the UI thread, so the sleeping background thread posts the
		// invalidate through runOnUiThread.
		new Thread(){
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}		
					mlctx.runOnUiThread(new Runnable(){
						public void run() {
							System.out.println("xirtam start pcall");
							mlctx.rootView.invalidate();
						}
					});
			};
		}.start();
	}
	public void videoPause(){
		// stopPlayback releases the player, so playing again needs a new videoPlay call rather
		// than a resume.
		stopPlayback();
	}
	protected void onDetachedFromWindow () {
		stopPlayback();
		super.onDetachedFromWindow ();
	}
	@Override
	public void onPluginCreate() {
		
	}
	@Override
	public void onPluginStart() {
		
	}
	@Override
	public void onPluginPause() {
		
	}
	@Override
	public void onPluginResume() {
		
	}
	@Override
	public void onPluginDestroy() {
		
	}
	@Override
	public int hashcode() {
		return this.hashCode();
	}
}
