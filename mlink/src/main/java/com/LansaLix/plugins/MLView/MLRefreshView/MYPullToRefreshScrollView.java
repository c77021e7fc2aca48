package com.LansaLix.plugins.MLView.MLRefreshView;

import android.widget.FrameLayout;

import com.LansaLix.core.MLinkBaseActivity;

/**
 * 下拉刷新滚动视图: MLPluginRegister lists it for the scripts and MYViewGroup adds it as a child at
 * (mX, mY) with the size mWidth x mHeight; no Java caller names another member of it.
 */
public class MYPullToRefreshScrollView extends FrameLayout {

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;

	public MYPullToRefreshScrollView(int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		mWidth = w;
		mHeight = h;
	}
}
