/*
 * Hosts a sliding-menu screen: it reads the menu settings from the launching Intent, configures
 * the SlidingMenu in the layout, and puts a screen-sized MYViewGroup into the content area and
 * into each enabled side menu. Lifecycle events and the back key are forwarded to "NavCtrl"
 * through callbackStatic, each carrying the seq value taken from the Intent. Callers get the root
 * views through the getters and drive the menu through the show and set methods, which pass
 * straight through to SlidingMenu.
 */
package com.LansaLix.plugins.MLView.MLSliderMenuView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.R;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.core.MYLinkNavCtrl;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.utils.Utils;

/**
 *
 * @Description 侧滑菜单
 * 		1.有左侧的,也有右侧的,视具体情况而定
 * 		2.中间部分为内容区,可设置背景色或背景图
 */
public class MLSlidingMenuActivity extends MLinkBaseActivity implements View.OnTouchListener{
	private SlidingMenu mMenu;
	MYViewGroup mLeftMenuRootView;
	MYViewGroup mRightMenuRootView;
	public int seq;
	private int mWidthOfLeftMenu;
	private int mWidthOfRightMenu;
	private boolean mAutoResetState;
	private int bgColor;
	private boolean leftMenuEnable;
	private boolean rightMenuEnable;
	private static final String TAG = "MLSlidingMenuActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mlink_activity_slidermenu);
		
		Intent intent=getIntent();
		// Every extra has a default: seq 0, both menus disabled, widths 0, auto reset off.
		seq = intent.getIntExtra("seq", 0);
		leftMenuEnable=intent.getBooleanExtra("leftMenuEnable", false);
		rightMenuEnable=intent.getBooleanExtra("rightMenuEnable", false);
		mWidthOfLeftMenu=intent.getIntExtra("widthOfLeftMenu", 0);
		mWidthOfRightMenu=intent.getIntExtra("widthOfRightMenu", 0);
		mAutoResetState=intent.getBooleanExtra("autoResetState", false);
		
		// The widths must be pushed before the first measure, because SlidingMenu sizes its
		// containers only until its first layout. They also replace the widths SlidingMenu derived
		// from its padding attributes, so a missing extra leaves that menu 0 pixels wide.
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		mMenu.setLeftMenuSlideEnable(leftMenuEnable);
		mMenu.setLeftMenuWidth(mWidthOfLeftMenu);
		mMenu.setRightMenuSlideEnable(rightMenuEnable);
		mMenu.setRightMenuWidth(mWidthOfRightMenu);
		
		BaseActivityCore.getInstance().add(this);
		
		AbsoluteLayout left = mMenu.getLeftMenu();
		AbsoluteLayout right = mMenu.getRightMenu();
		AbsoluteLayout content = mMenu.getContentView();
		mMenu.setAutoResetState(mAutoResetState);
		// A side root view is created only for an enabled menu, so for a disabled menu the field
		// stays null and its getter returns null.
		if (rightMenuEnable) {
			mRightMenuRootView=new MYViewGroup(screenWidth, screenHeight, this);
			right.addView(mRightMenuRootView,new AbsoluteLayout.LayoutParams(screenWidth, screenHeight, 0, 0));
		}
		
		if (leftMenuEnable) {
			mLeftMenuRootView=new MYViewGroup(screenWidth, screenHeight, this);
			left.addView(mLeftMenuRootView,new AbsoluteLayout.LayoutParams(screenWidth, screenHeight, 0, 0));
		}
		rootView=new MYViewGroup(screenWidth, screenHeight, this);
		content.addView(rootView,new AbsoluteLayout.LayoutParams(screenWidth, screenHeight, 0, 0));
		// Returning true marks every touch that reaches the content container as handled, so such
		// events are not passed back up to its parents' touch handling.
		content.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The activity itself is passed along with seq so the handler can keep a reference to this
		// screen.
		callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onCreate, new Object[]{seq, this});
	}
	/**
	 * 返回键交由 NavCtrl 处理
	 */
	@Override
	public void onBackPressed(){
		// super is not called, so the back key does not finish the activity here; closing is left
		// to the NavCtrl callback.
		callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onPressKeyBack, new Object[]{seq});
	}
	public MYViewGroup getContentRootView(){
		return rootView;
	}
	public MYViewGroup getLeftMenuRootView(){
		return mLeftMenuRootView;
	}
	public MYViewGroup getRightMenuRootView(){
		return mRightMenuRootView;
	}
	public void showLeftView(){
		mMenu.openMenuLeft();
	}
	public void showRightView(){
		mMenu.openMenuRight();
	}
	public void showMainView(){
		mMenu.closeMenu();
	}
	public void setAutoResetState(boolean state){
		mAutoResetState=state;
		mMenu.setAutoResetState(mAutoResetState);
	}
	public void setLeftMenuSlideEnable(boolean canSlide){
		mMenu.setLeftMenuSlideEnable(canSlide);
	}
	public void setRightMenuSlideEnable(boolean canSlide){
		mMenu.setRightMenuSlideEnable(canSlide);
	}
	public void setBackColor(int color){
		bgColor=color;
		// bgColor keeps the raw value, while the view gets the value converted by Utils.color.
		mMenu.setBackgroundColor(Utils.color(bgColor));
	}
	public void setBackImage(Bitmap image){
		mMenu.setBackgroundDrawable(new BitmapDrawable(image));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The onResume that follows onCreate is not reported, since onCreate already notified
		// NavCtrl; clearing the flag lets every later resume be reported.
		if (!isoncreate) {
			callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onResume, new Object[]{seq});
		}
		isoncreate = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onPause, new Object[]{seq});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// NavCtrl is notified before the views are torn down.
		callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onDestroy, new Object[]{seq});
		// 左右菜单未启用时对应的根视图为 null
		if (mLeftMenuRootView != null) {
			mLeftMenuRootView.removeAllViews();
		}
		if (mRightMenuRootView != null) {
			mRightMenuRootView.removeAllViews();
		}
		// After this mMenu is null, so calling any show or set method on a destroyed activity
		// throws NullPointerException.
		mMenu.removeAllViews();
		mLeftMenuRootView = null;
		mRightMenuRootView = null;
		mMenu = null;
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
}
