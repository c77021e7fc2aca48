package com.LansaLix.plugins.MLView.MLPhotoView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.Utils;

/************************************************
 * \brief   图片查看视图: 图片居中适配显示, 双指缩放, 拖动, 双击还原
 ************************************************/
public class MYPhotoView extends ImageView implements MLPlugin {

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;
	private MLinkBaseActivity mlctx;
	private final Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public MYPhotoView(int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		mlctx = ctx;
		mWidth = w;
		mHeight = h;
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(ctx, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
		mGestureDetector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				mMatrix.postTranslate(-dx, -dy);
				setImageMatrix(mMatrix);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				fitCenter();
				return true;
			}
		});
	}

	/**
	 * 设置图片
	 * @param path 网络地址(http)或本地图片(res/image 下)
	 * @param defaultPath 网络图片加载完成前显示的本地图片
	 */
	public void photoSetPath(String path, String defaultPath) {
		if (path == null || "".equals(path)) {
			return;
		}
		if (path.startsWith("http")) {
			mlctx.mImageWorker.loadBitmap(path, this, Utils.getResPath(defaultPath));
		} else {
			setImageBitmap(Utils.getSrc(Utils.getResPath(path), mlctx));
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	private void fitCenter() {
		Drawable d = getDrawable();
		if (d == null || mMatrix == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1);
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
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
