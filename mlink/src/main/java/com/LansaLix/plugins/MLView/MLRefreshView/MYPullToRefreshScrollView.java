package com.LansaLix.plugins.MLView.MLRefreshView;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLRefreshView.PullableView.PullableMYScrollView;

/************************************************
 * \brief   下拉刷新/上拉加载的滚动视图. 内容放在 getScrollView() 的列表中 (listAddChild ...).
 *          回调: 0 下拉刷新, 1 上拉加载; 数据就绪后调用 refreshFinish() / loadMoreFinish()
 ************************************************/
public class MYPullToRefreshScrollView extends FrameLayout implements MLPlugin {

	private static final int STATE_IDLE = 0;
	private static final int STATE_REFRESHING = 1;
	private static final int STATE_LOADING = 2;

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;
	private MLinkBaseActivity mlctx;
	private PullableMYScrollView mScrollView;
	private TextView mHeadView;
	private TextView mFootView;
	private int mTipsHeight;
	private int mTouchSlop;
	private int mState = STATE_IDLE;
	private float mDownY;
	private float mOffset;
	private boolean mPulling;
	private boolean mPullDown;

	public MYPullToRefreshScrollView(int w, int h, boolean isPullRefresh, boolean isPullMore,
			MLinkBaseActivity ctx) {
		super(ctx);
		mlctx = ctx;
		mWidth = w;
		mHeight = h;
		mTipsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		mTouchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
		mHeadView = tipsView(Gravity.TOP);
		mFootView = tipsView(Gravity.BOTTOM);
		mScrollView = new PullableMYScrollView(ctx);
		mScrollView.init(w, h, isPullRefresh, isPullMore, ctx);
		addView(mScrollView, new FrameLayout.LayoutParams(w, h));
	}

	private TextView tipsView(int gravity) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setVisibility(INVISIBLE);
		addView(tv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTipsHeight, gravity));
		return tv;
	}

	public PullableMYScrollView getScrollView() {
		return mScrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = (ev.getY() - mDownY) / 2;
				if (!mPulling && mState == STATE_IDLE
						&& ((dy > mTouchSlop && mScrollView.canPullDown()) || (dy < -mTouchSlop && mScrollView.canPullUp()))) {
					mPulling = true;
					mPullDown = dy > 0;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				if (mPulling) {
					setOffset(mPullDown ? Math.max(0, dy) : Math.min(0, dy));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPulling) {
					mPulling = false;
					release();
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void setOffset(float offset) {
		mOffset = offset;
		mScrollView.setTranslationY(offset);
		mHeadView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		mFootView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		if (mState == STATE_IDLE) {
			mHeadView.setText(offset >= mTipsHeight ? "释放立即刷新" : "下拉刷新");
			mFootView.setText(-offset >= mTipsHeight ? "释放立即加载" : "上拉加载更多");
		}
	}

	private void release() {
		if (mOffset >= mTipsHeight) {
			mState = STATE_REFRESHING;
			mHeadView.setText("正在刷新...");
			setOffset(mTipsHeight);
			mlctx.callback(this, 0, new Object[] {});
		} else if (-mOffset >= mTipsHeight) {
			mState = STATE_LOADING;
			mFootView.setText("正在加载...");
			setOffset(-mTipsHeight);
			mlctx.callback(this, 1, new Object[] {});
		} else {
			setOffset(0);
		}
	}

	/**
	 * 刷新完成, 收起头部
	 */
	public void refreshFinish() {
		if (mState == STATE_REFRESHING) {
			mState = STATE_IDLE;
			setOffset(0);
		}
	}

	/**
	 * 加载完成, 收起底部
	 */
	public void loadMoreFinish() {
		if (mState == STATE_LOADING) {
			mState = STATE_IDLE;
			setOffset(0);
		}
	}

	public void setFrame_2(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
		setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, x, y));
		mScrollView.setFrame_2(0, 0, w, h);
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
