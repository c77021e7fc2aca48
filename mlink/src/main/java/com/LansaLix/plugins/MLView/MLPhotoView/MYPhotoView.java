package com.LansaLix.plugins.MLView.MLPhotoView;

import android.widget.ImageView;

import com.LansaLix.core.MLinkBaseActivity;

/**
 * 图片浏览视图: MLPluginRegister lists it for the scripts and MYViewGroup adds it as a child at
 * (mX, mY) with the size mWidth x mHeight; no Java caller names another member of it.
 */
public class MYPhotoView extends ImageView {

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;

	public MYPhotoView(int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		mWidth = w;
		mHeight = h;
	}
}
