package com.LansaLix.plugins.MLView.MLScrollPicker;

import android.widget.NumberPicker;

import com.LansaLix.core.MLinkBaseActivity;

/**
 * 滚轮选择器: MLPluginRegister lists it for the scripts and MYViewGroup adds it as a child at
 * (mX, mY) with the size mWidth x mHeight; no Java caller names another member of it.
 */
public class MYScrollPicker extends NumberPicker {

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;

	public MYScrollPicker(int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		mWidth = w;
		mHeight = h;
	}
}
