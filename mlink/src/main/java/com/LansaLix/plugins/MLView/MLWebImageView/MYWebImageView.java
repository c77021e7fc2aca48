package com.LansaLix.plugins.MLView.MLWebImageView;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.Utils;

/************************************************
 * \brief   网络图片视图: http 地址经 ImageWorker 异步加载(带缓存), 其他为工作目录 res/image 下的图片
 ************************************************/
public class MYWebImageView extends ImageView implements MLPlugin {

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;
	private MLinkBaseActivity mlctx;

	public MYWebImageView(int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		mlctx = ctx;
		mWidth = w;
		mHeight = h;
		setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * 设置图片
	 * @param path 网络地址或本地图片
	 * @param defaultPath 网络图片加载完成前显示的本地图片
	 */
	public void webImageSetPath(String path, String defaultPath) {
		if (path == null || "".equals(path)) {
			return;
		}
		if (path.startsWith("http")) {
			mlctx.mImageWorker.loadBitmap(path, this, Utils.getResPath(defaultPath));
		} else {
			setImageBitmap(Utils.getSrc(Utils.getResPath(path), mlctx));
		}
	}

	public void setFrame_2(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
		setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, x, y));
	}

	@Override
	public int hashcode() {
		return hashCode();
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
	public void onPluginCreate() {
	}

	@Override
	public void onPluginDestroy() {
	}
}
