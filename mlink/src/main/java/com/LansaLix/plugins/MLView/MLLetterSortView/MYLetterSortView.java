package com.LansaLix.plugins.MLView.MLLetterSortView;

import android.view.View;

import com.LansaLix.core.MLinkBaseActivity;

/**
 * 字母排序视图: MLPluginRegister lists it for the scripts and MYViewGroup adds it as a child at
 * (mX, mY) with the size mWidth x mHeight.
 */
public class MYLetterSortView extends View {

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;

	public MYLetterSortView(int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		mWidth = w;
		mHeight = h;
	}
}
