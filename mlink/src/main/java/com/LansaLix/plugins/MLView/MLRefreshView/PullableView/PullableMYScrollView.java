/*
 * A vertical ScrollView whose single direct child, mBgView, holds rows of MYViewGroup stacked top
 * to bottom, with their summed height kept in mListHeight. Adding, deleting and autoSizeChild move
 * rows by their y and resize mBgView to mListHeight + tempPadding. Index 0 of mBgView is treated
 * as reserved: autoSizeChild starts at 1, listAddChild maps 0 to 1, and listDelChildIndex refuses
 * 0. Touch handling decides early whether a drag is horizontal or vertical and lets the parent
 * take it when this view cannot scroll, while canPullDown and canPullUp report the scroll edges to
 * a pull-to-refresh host.
 */
package com.LansaLix.plugins.MLView.MLRefreshView.PullableView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.utils.MLLog;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class PullableMYScrollView extends ScrollView implements Pullable {
	private static final String TAG = "PullableMYScrollView垂直";
	public boolean isRefresh;
	public boolean isMore;
	boolean hasOverScroll;
	public PullableMYScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullableMYScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableMYScrollView(Context context) {
		super(context);
	}

	MYViewGroup mBgView = null;
	int mOffset = 0;
	int mDelayOffset = 0;
	public int width;
	public int height;
	int posx;
	int posy;
	int rightPadding;
	int tempPadding;
	boolean lockSize;
	MLinkBaseActivity mlctx;
	boolean isUpdate = false;
	/**
	 * Sets the flags that canPullDown and canPullUp read, then runs the normal setup.
	 */
	public void init(int w, int h, boolean isPullRefresh, boolean isPullMore,MLinkBaseActivity ctx) {
		isRefresh = isPullRefresh;
		isMore = isPullMore;
		init(w, h, ctx);
	}

	public PullableMYScrollView(int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		init(w, h, ctx);
	}

	/**
	 * ScrollView accepts only one direct child, so calling this twice on the same view would make
	 * addView throw.
	 */
	public void init(int w, int h, MLinkBaseActivity ctx) {
		mlctx = ctx;
		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
		// mBgView is still null at this point, so setFrame_2 only stores the frame and skips
		// resizing the container.
		setFrame_2(0, 0, w, h);
		mBgView = new MYViewGroup(w, h, ctx);
		mBgView.setPadding(0, 0, 0, tempPadding);
		addView(mBgView);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setPullScrollbarSize(int scrollBarSize) {
		setScrollBarSize(scrollBarSize);
	}

	/**
	 * Reaches View's private scroll cache by reflection; any missing field or null cache throws
	 * and is only printed. Passing null writes back the current thumb, so nothing changes.
	 */
	public void setPullToScrollBarThumb(Drawable thumb) {
		// 通过反射替换垂直滚动条的滑块图片
		try {
			Field field = View.class.getDeclaredField("mScrollCache");
			field.setAccessible(true);
			Object scrollabilityCache = field.get(this);
			field = field.getType().getDeclaredField("scrollBar");
			field.setAccessible(true);
			Object scrollBarDrawable = field.get(scrollabilityCache);
			field = field.getType().getDeclaredField("mVerticalThumb");
			field.setAccessible(true);

			Drawable lastDrawable = (Drawable) field
					.get(scrollBarDrawable);
			if (thumb != null) {
				field.set(scrollBarDrawable, thumb);
			} else {
				field.set(scrollBarDrawable, lastDrawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index 0 becomes 1 and -1 becomes childCount, which appends. Only the append path returns
	 * groupAddChild's result; a middle insert returns 0.
	 */
	public int listAddChild(MYViewGroup ydrawview, int index) {
		int back = 0;
		int h = ydrawview.height;
		int childCount = mBgView.getChildCount();

		if (index == 0) {
			index = 1;
		}
		if (index == -1) {
			index = childCount;
		}
		// Middle insert: rows at indexes 1..3 with y 0, 50, 100 and height 50, plus a 30 px row at
		// index 2, give the new row y 50. The old rows, now at indexes 3 and 4, move to 80 and
		// 130, and mListHeight goes from 150 to 180.
		if (index > 0 && index < childCount) {
			mListHeight += h;
			mBgView.setFrame_2(0, 0, width, mListHeight + tempPadding);
			MYViewGroup existing = (MYViewGroup) mBgView.getChildAt(index);
			mBgView.groupAddChild(ydrawview, index, 0, existing.y);
			// The loop runs to childCount inclusive because the insert raised the count by one.
			for (int i = index + 1; i < childCount + 1; i++) {
				MYViewGroup v = (MYViewGroup) mBgView.getChildAt(i);
				v.setFrame_2(0, v.y + h, v.width, v.height);
			}
		} else {
			back = mBgView.groupAddChild(ydrawview, index, 0, mListHeight);
			mListHeight += h;
			mBgView.setFrame_2(0, 0, width, mListHeight + tempPadding);
		}
		mBgView.requestLayout();
		requestLayout();
		ydrawview.mPullableMYScrollView = this;
		return back;
	}

	/**
	 * 根据mBgView中子view 自动重新定位mBgView
	 */
	public void autoSizeChild() {
		// Rebuilds mListHeight from zero by stacking every MYViewGroup from index 1 down. Other
		// view types are neither moved nor counted.
		int childCount = mBgView.getChildCount();
		mListHeight = 0;
		for (int i = 1; i < childCount; i++) {
			View view = mBgView.getChildAt(i);
			if (view != null && view instanceof MYViewGroup) {
				MYViewGroup ydrawview = (MYViewGroup) view;
				ydrawview.setFrame_2(0, mListHeight, ydrawview.width,
						ydrawview.height);
				mListHeight += ydrawview.height;
			}
		}
		mBgView.setFrame_2(0, 0, width, mListHeight + tempPadding);
		mBgView.requestLayout();
		requestLayout();
	}

	public void listDelChild(MYViewGroup view) {
		if (view != null && view instanceof MYViewGroup) {
			// autoSizeChild below recounts mListHeight from the rows that remain, so the total
			// stays right even if view was not in mBgView.
			mListHeight -= view.height;
			mBgView.setFrame_2(0, 0, width, mListHeight + tempPadding);
			mBgView.removeView(view);
			autoSizeChild();
			requestLayout();
		}
	}

	int mListHeight;

	public void listDelAll() {
		mBgView.setFrame_2(0, 0, width, tempPadding);
		mBgView.groupDelAll();
		autoSizeChild();
		// The scroll reset may be deferred if the view has not been measured yet.
		listSetScrollPos(0);
		requestLayout();
	}

	public boolean listDelChildIndex(int index) {
		// A negative index means the last child. Index 0 is never removed, and getChildAt returns
		// null past the end, so the method then returns false.
		if (index < 0) {
			index = mBgView.getChildCount() - 1;
		}
		if (index == 0)
			return false;

		View view = mBgView.getChildAt(index);
		if (view != null && view instanceof MYViewGroup) {
			MYViewGroup ydrawview = (MYViewGroup) view;
			int count = mBgView.getChildCount();
			for (int i = index + 1; i < count; i++) {
				MYViewGroup next = (MYViewGroup) mBgView.getChildAt(i);
				next.setFrame_2(0, next.y - ydrawview.height,
						next.width, next.height);
			}
			mListHeight -= ydrawview.height;
			mBgView.setFrame_2(0, 0, width, mListHeight + tempPadding);
			mBgView.removeView(view);
			autoSizeChild();
			requestLayout();
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size ignores the parent's specs and uses the stored width and height plus
		// paddings. isUpdate tells listSetScrollPos that scrolling can now happen at once.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		isUpdate = true;
		setMeasuredDimension(width + rightPadding, height + tempPadding);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// mOffset keeps the latest vertical scroll for listGetScrollPos, and hasOverScroll is true
		// while the bottom edge reaches the scroll range.
		mOffset = t;

		/**
		 * 判断是否滑到了底部
		 */
		if (getHeight() + t >= computeVerticalScrollRange()) {
			if (!hasOverScroll) {
				hasOverScroll = true;
			}
		} else {
			hasOverScroll = false;
		}
	}

	public void listSetScrollPos(int offset) {
		// Before the first measure, the scroll runs 100 ms later: the Timer thread posts scrollTo
		// to the UI thread. It reads mDelayOffset only when it fires, so it uses the most recent
		// requested offset.
		if (!isUpdate) {
			mDelayOffset = offset;
			mDelay = new Timer();
			mDelay.schedule(new TimerTask() {
				@Override
				public void run() {
					mDelay.cancel();
					mlctx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							scrollTo(0, mDelayOffset);
						}
					});
				}
			}, 100);
		} else {
			scrollTo(0, offset);
		}
	}

	public int listGetScrollPos() {
		return mOffset;
	}

	public void listSetScrollEnd() {
		// Posted to the UI thread so it can be called from any thread.
		mlctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/**
	 * A negative w or h keeps the current size. The view moves by the difference from the last
	 * position; posx 10 to x 30 offsets it by 20.
	 */
	public void setFrame_2(int x, int y, int w, int h) {
		if (w < 0) {
			w = width;
		}
		if (h < 0) {
			h = height;
		}
		offsetLeftAndRight(x - posx);
		offsetTopAndBottom(y - posy);
		posx = x;
		posy = y;
		width = w;
		height = h;
		if (mBgView != null) {
			mBgView.setFrame_2(0, 0, w + rightPadding, mListHeight
					+ tempPadding);
			mBgView.requestLayout();
		}
		requestLayout();
	}

	public void listSetScrollBarsEnabled(boolean flag) {
		// The flag is inverted: true hides the vertical scrollbar.
		setVerticalScrollBarEnabled(!flag);
	}

	int x, y;
	boolean mIsBeingDragged;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		MLLog.i("PullableMYScrollView垂直-- PullableMYScrollview onInterceptTouchEvent :");
		boolean back;
		x = (int) ev.getX();
		y = (int) ev.getY();
		ViewParent mParent = getParent();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mIsBeingDragged = false;
				MLLog.i("PullableMYScrollView垂直--onIntercept--ACTION_DOWN:xLast"
						+ xLast
						+ ",yLast"
						+ yLast);
				if (mParent != null) {
					mParent.requestDisallowInterceptTouchEvent(true);
				}
				xLast = x;
				yLast = y;

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				MLLog.i("PullableMYScrollView垂直--onIntercept--ACTION_CANCEL or ACTION_UP");
				if (mParent != null) {
					mParent.requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = x - xLast;
				int deltaY = y - yLast;
				MLLog.i("PullableMYScrollView垂直--onIntercept--ACTION_MOVE:x"
						+ Math.abs(deltaX)
						+ ",y"
						+ Math.abs(deltaY));
				// X或Y轴移动超过activePix像素即视为拖动
				if (Math.abs(deltaX) > activePix
						|| Math.abs(deltaY) > activePix) {
					mIsBeingDragged = true;
				}

				break;
			default:
				break;
		}
		back = super.onInterceptTouchEvent(ev);
		MLLog.i("PullableMYScrollView垂直--pullableMYScfollView  onIntercept--return "
				+ mIsBeingDragged+ "   ," + back);

		return back & mIsBeingDragged;
	}
	
	private int yLast;   
	private int xLast;  
	

	/**
	 * Per-gesture state: start point, travel accumulated from it, and whether the direction has
	 * been decided yet.
	 */
	boolean mIsBeingJudged = false;// 是否正在判断启动的模式
	boolean mIsDraggedV = false;// 开始后的布尔值，如果是竖直启动的
	int mPointX = -1;// 开始的X
	int mPointY = -1;// 开始的Y
	int mLengthX = 0;// 拖动的X轴总长度
	int mLengthY = 0;// 拖动的Y轴总长度
	int mNewPointX = -1;
	int mNewPointY = -1;
	/**
	 * Travel in pixels needed before a gesture counts as a drag.
	 */
	int activePix = 5;
	int TAN = 2;

	private void initEventRecord(int x, int y) {
		mPointX = x;
		mPointY = y;
		mLengthX = 0;
		mLengthY = 0;
		mIsBeingJudged = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean back = false;
		int touchX = (int) ev.getX();
		int touchY = (int) ev.getY();
		ViewParent mParent = getParent();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// 告诉parent ,不要掺和我的事情
				if (mParent != null) {
					mParent.requestDisallowInterceptTouchEvent(true);// 禁止父容器拦截
				}

				if (getChildCount() == 0) {
					return back;
				}

				// 初始化
				initEventRecord(touchX, touchY);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 回复到-1,-1
				initEventRecord(-1, -1);
				// 告诉parent,有需要才去拦截我
				if (mParent != null) {
					mParent.requestDisallowInterceptTouchEvent(false);// 允许父容器拦截
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 开始计算
				if (mPointX < 0) {
					initEventRecord(touchX, touchY);
				}

				mNewPointX = touchX;
				mNewPointY = touchY;

				int deltaX = mNewPointX - mPointX;
				int deltaY = mNewPointY - mPointY;
				mLengthX += deltaX;
				mLengthY += deltaY;

				boolean hasActive = Math.abs(mLengthX) > activePix
						|| Math.abs(mLengthY) > activePix;
				if (!mIsBeingJudged && hasActive) {
					mIsBeingJudged = true;
					// 还没判断
					if (Math.abs(mLengthX) > Math.abs(mLengthY)) { // 左右滑动 直接交给父容器
						if (mParent != null) {
							mParent.requestDisallowInterceptTouchEvent(false);
						}
						break;
					} else {
						mIsDraggedV = true;
						if (mParent != null) {
							mParent.requestDisallowInterceptTouchEvent(true);
						}
						// 拖动之后，判断scrollview是否能继续滚动
						int scrollYRang = getScrollY() - mLengthY;

						if (scrollYRang <= 0
								|| (getHeight() + (scrollYRang)) >= mBgView
										.getHeight()) {
							mIsDraggedV = false;// 判断不能滚动之后，交还父控件的拦截权
							if (mParent != null) {
								mParent.requestDisallowInterceptTouchEvent(false);
							}
						}
					}
				}

				// Deltas are measured from the previous event, so the running sums equal the
				// travel from the start point.
				mPointX = mNewPointX;
				mPointY = mNewPointY;
				break;
		}

		back = super.onTouchEvent(ev);

		return back;
	}

	Timer mDelay;

	@Override
	public boolean canPullDown() {
		// Pull-down is only offered at the very top of the content.
		if (isRefresh&&getScrollY() == 0) {
			return true;
		} else
			return false;
	}

	@Override
	public boolean canPullUp() {
		if (isMore) {
			try {
				// This is also true when the content is shorter than the view, since the
				// difference is then negative. If there is no child, the null access is caught and
				// the method returns false.
				if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight())) {
					return true;
				} // 满屏则调用此判断

			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
