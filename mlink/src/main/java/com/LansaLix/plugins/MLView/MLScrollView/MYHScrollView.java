/*
 * Horizontal scrolling list holding one MYViewGroup container, mBgView, whose items sit edge to
 * edge along x from index 1 on, because child 0 is reserved. The add and delete methods keep
 * mListWidth equal to the summed item widths, resize the container to it and request layout, and
 * autoSizeChild repacks every item. Position and size come only from setFrame_2, and onMeasure and
 * onLayout apply them over the parent's specs. Touch handling keeps the parent from intercepting
 * during a horizontal drag and releases it for vertical drags or at a scroll edge.
 */
package com.LansaLix.plugins.MLView.MLScrollView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.utils.MLLog;

import java.util.Timer;
import java.util.TimerTask;

//MYHScrollView 水平滚动View
public class MYHScrollView extends HorizontalScrollView implements MLPlugin {
	final private static String TAG = "MYHScrollView水平";
	private MLinkBaseActivity mlctx;
	/**
	 * setFrame_2 runs while mBgView is still null, so its container step is skipped. The container
	 * is then built at the same size, and tempPadding is still 0 at this point.
	 */
	public MYHScrollView(int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		mlctx = ctx;
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setFrame_2(0, 0, w, h);
		mBgView = new MYViewGroup(w, h, ctx);
		mBgView.setPadding(0, 0, 0, tempPadding);
		addView(mBgView);
	}

	public MYHScrollView(Context context) {
		super(context);
	}

	///////////////成员变量
	int posx, posy;
	public int width, height;
	boolean lockSize; //锁定列表尺寸
	/**
	 * Nothing in this class assigns these, so they stay 0 unless set from outside. They enlarge
	 * the measured and laid-out size beyond width and height.
	 */
	int rightPadding, tempPadding; //右下为了设置总尺寸，填充的坐标偏移，不会实际显示
	int mListWidth;
	MYViewGroup mBgView = null;
	int mOffset = 0;

	///////////////公开接口

	//添加项目控件
	public int hlistAddChild(MYViewGroup ydrawview, int index) {
		// Index 0 becomes 1 because slot 0 is reserved, and -1 appends. An index inside the list
		// inserts before that item; any other index appends at x = mListWidth. Example: two items
		// 100 wide at x 0 and 100 (count 3); inserting a 50-wide view at 1 puts it at x 0 and
		// moves the others to 50 and 150. Only the append path returns groupAddChild's result;
		// inserts return 0.
		int res = 0;
		int w = ydrawview.width;
		int count = mBgView.getChildCount();
		if(index == 0) {
			index = 1;
		}
		if(index == -1) {
			index = count;
		}
		if(index > 0 && index < count) { // 放在非结尾位置
			mListWidth += w;
			mBgView.setFrame_2(0, 0, mListWidth, this.height);
			MYViewGroup ptr = (MYViewGroup) mBgView.getChildAt(index);
			mBgView.groupAddChild(ydrawview, index, ptr.x, 0); // 不排除触发requestLayout()
			// After the insert there are count+1 children, so the loop runs to count inclusive.
			for(int i=index+1; i<count+1; i++) {
				ptr = (MYViewGroup) mBgView.getChildAt(i);
				ptr.setFrame_2(ptr.x+w, 0, ptr.width, ptr.height);
			}
		}
		else {
            res = mBgView.groupAddChild(ydrawview, index, mListWidth, 0); // 不排除触发requestLayout()
            mListWidth += w;
            mBgView.setFrame_2(0, 0, mListWidth, this.height);
		}
		// 主动触发布局
		mBgView.requestLayout();
		this.requestLayout();
		// 设置列表归属
		ydrawview.mParentHList = this;
		return res;
	}
	// 根据子控件的宽调整滚动列表大小
	public void autoSizeChild() {
        // Repacks from x 0: each MYViewGroup from index 1 takes the running total as its x and
        // adds its width, so gaps close. Widths 80 and 120 give x 0 and 80 and a list width of
        // 200. Other child types take no space.
        int count = mBgView.getChildCount();
		mListWidth = 0;
		// 从第二个子控件开始才是正常项目
		for(int i=1; i<count; i++) {
			View view = mBgView.getChildAt(i);
			if(view == null || !(view instanceof MYViewGroup)) {
				continue;
			}
			MYViewGroup ydrawview = (MYViewGroup) view;
	
			// 设置子控件的位置
			ydrawview.setFrame_2(mListWidth, 0, ydrawview.width, ydrawview.height);
			mListWidth += ydrawview.width;
		}
		// 设置容器宽度
		mBgView.setFrame_2(0, 0, mListWidth, this.height);
		mBgView.requestLayout();
		this.requestLayout();
	}
	//删除项目控件，调用该方法后列表会自动调整大小
	public void hlistDelChild(MYViewGroup view) {
		if(view == null || !(view instanceof MYViewGroup)) {
			return;
		}
        // This subtraction is provisional, because autoSizeChild below recomputes mListWidth from
        // the remaining children.
        mListWidth -= view.width;
        mBgView.setFrame_2(0, 0, mListWidth, this.height);
		mBgView.removeView(view);// 触发布局
		autoSizeChild();          // 复位坐标位置
		this.requestLayout();               // 触发布局
	}
	//删除全部项目
	public void hlistDelAll() {
		mBgView.setFrame_2(0, 0, width, tempPadding);
		mBgView.groupDelAll();
		autoSizeChild();
		this.requestLayout();
	}
	//删除指定的项目
	public boolean hlistDelChildIndex(int index) {
		// A negative index means the last child. Index 0, or an index past the end where
		// getChildAt gives null, returns false with nothing changed. Otherwise later items shift
		// left by the removed width before repacking.
		if(index < 0) {
			index = mBgView.getChildCount() - 1;
		}
		// 顶层VIEW禁止删除
		if(index == 0) {
			return false;
		}
		View view = mBgView.getChildAt(index);
		if(view == null || !(view instanceof MYViewGroup)) {
			return false;
		}
		MYViewGroup ydrawview = (MYViewGroup) view;
		// 移动后续View
		int count = mBgView.getChildCount();
		for(int i=index+1; i<count; i++) {
			MYViewGroup next = (MYViewGroup) mBgView.getChildAt(i);
			next.setFrame_2(next.x-ydrawview.width, 0, next.width, next.height);
		}
		// 删除本VIEW
        mListWidth -= ydrawview.width;
        mBgView.setFrame_2(0, 0, mListWidth, this.height);
		mBgView.removeView(view);// 触发布局
		autoSizeChild();          // 复位坐标位置
		this.requestLayout();               // 触发布局
		return true;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds passed in are ignored in favour of posx, posy, width and height. The
		// container is laid out at the full list width so it can extend past the visible area.
		super.onLayout(changed, posx, posy, posx + width, posy + height);
		if(changed) {
			this.layout(posx, posy, posx + width + rightPadding, posy + height + tempPadding);
			mBgView.layout(0, 0, mListWidth, height);
		}
	}
	boolean isUpdate;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // Records that a measure pass has happened, which hlistSetScrollPos checks. The specs are
	    // overridden by the frame size plus padding.
	    isUpdate = true;
	    setMeasuredDimension(width + rightPadding, height + tempPadding);
	}
	boolean hasOverScroll;
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) 
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// Horizontal offset kept for hlistGetScrollPos.
		mOffset = l;
		if (this.getHeight() + t >= computeVerticalScrollRange()) {
			//到底
			if(hasOverScroll != true)
			{
				hasOverScroll = true;
			}
		} else {
			hasOverScroll = false;
		}
	}
	int mDelayOffset = 0;
	Timer mDelay;
	/**
	 * Before the first measure, the scroll is deferred 100 ms on a Timer and then posted to the UI
	 * thread. The task reads mDelayOffset when it fires, so a later call made in the meantime
	 * wins.
	 */
	public void hlistSetScrollPos(int offset)
	{
		if(isUpdate!=true)
		{
			// 尚未完成测量，延迟滚动
			mDelayOffset = offset;
			mDelay = new Timer();
	   		mDelay.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling inside the task ends the Timer's thread after this single run.
				mDelay.cancel();
				mlctx.runOnUiThread(
				new Runnable() {
					public void run() {
						scrollTo(mDelayOffset, 0);
					}
				});
			}
			}, 100);			
		}
		else {
			scrollTo(offset, 0);
		}
	}
	public int hlistGetScrollPos()
	{
		return mOffset;
	}
	/**
	 * The flag means hidden, so true turns the scroll bar off.
	 */
	public void hlistSetScrollBarsEnabled(boolean hidden)
    {
    	this.setHorizontalScrollBarEnabled(!hidden);
    }
	/**
	 * A negative width or height keeps the current value. The view moves at once by the difference
	 * from the old position; for example, going from posx 10 to x 30 offsets it by 20. The
	 * container keeps mListWidth at the new height.
	 */
	public void setFrame_2(int x, int y, int width, int height) {
		width = (width < 0) ? this.width : width;
		height = (height < 0) ? this.height : height;
		offsetLeftAndRight(x - posx);
		offsetTopAndBottom(y - posy);
		posx = x;
		posy = y;
		this.width = width;
		this.height = height;
		if(mBgView != null) {
			mBgView.setFrame_2(0, 0, mListWidth, this.height);
			mBgView.requestLayout();
		}
		this.requestLayout();
	}
	///////////////标准插件函数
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
	public void onPluginCreate() {

	}
	///////////////ANDROID标准触屏事件函数
	public int hashcode() {
		return this.hashCode();
	}
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		MLLog.i(TAG + "--requestDisallowInterceptTouchEvent(boolean disallowIntercept) " + disallowIntercept);
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	private int xLast = 0;
	private int yLast = 0;
	boolean mIsBeingDragged;
	/**
	 * Blocks parent interception from down until up or cancel. A move of more than activePix
	 * pixels from the down point on either axis marks a drag. The event is intercepted only if the
	 * base class also wants it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int eventX = (int) ev.getX();
		int eventY = (int) ev.getY();
		
	       ViewParent mParent = this.getParent();  

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: 								// 将x,y坐标传给父view
			mIsBeingDragged = false;
			if (mParent != null) 
	        {  
	            mParent.requestDisallowInterceptTouchEvent(true);  
	        } 
			xLast = eventX;
			yLast = eventY;
			break;
		case MotionEvent.ACTION_UP:										// 取消将x,y坐标传给父view
		case MotionEvent.ACTION_CANCEL: 
			if (mParent != null) 
	        {  
	            mParent.requestDisallowInterceptTouchEvent(false);  
	        } 
			break;
		case MotionEvent.ACTION_MOVE: 
			final int deltaX = eventX - xLast;
			final int deltaY = eventY - yLast;
			// 判断是否为拖动
			if (Math.abs(deltaX) > activePix || Math.abs(deltaY) > activePix) {
				mIsBeingDragged = true;
			}
			break;
		}
		boolean res = super.onInterceptTouchEvent(ev);
	    MLLog.i(TAG + "--onIntercept--" + "return " + mIsBeingDragged + "   ," + res);
		if(!mIsBeingDragged || !res) {
			return false;
		}
		return true;
	}
	
	/**
	 * Starts or clears a gesture record: sets the reference point, zeroes accumulated travel and
	 * allows a new direction decision. The value -1 marks no gesture.
	 */
	private void initEventRecord(int x, int y) {
		mPointX = x;
		mPointY = y;
		
		mLengthX = 0;
		mLengthY = 0;
		
		mIsBeingJudged = false;
	}
	int mPointX = -1;
	int mPointY = -1;
	/**
	 * Travel since the record started, summed from per-move deltas.
	 */
	int mLengthX = 0;
	int mLengthY = 0;

	int mNewPointX = -1;
	int mNewPointY = -1;
	
	boolean mIsBeingJudged = false;
	boolean mIsDraggedH = false;   //是否 水平拖过
	/**
	 * Pixel threshold used both for interception and for judging drag direction.
	 */
	int activePix = 5;
	int TAN = 2;
	/**
	 * A down with no children returns false, so the rest of that gesture skips this view. On the
	 * first move past activePix the direction is judged once. Vertical travel lets the parent
	 * intercept; horizontal travel keeps the parent blocked only while the projected scroll stays
	 * inside the range. Every event still reaches the base class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		int X = (int) event.getX();
		int Y = (int) event.getY();
		ViewParent mParent = this.getParent();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:                  //将x,y坐标传给父view
			if(this.getChildCount()==0)
			{
				return res;
			}
			if (mParent != null) 
	        {  
	            mParent.requestDisallowInterceptTouchEvent(true);  
	        } 
			initEventRecord(X, Y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:				//取消将x,y坐标传给父view
			MLLog.i(TAG + "--onTouchEvent--ACTION_UP or ACTION_CANCEL:");
			initEventRecord(-1, -1);
			if (mParent != null) {
				mParent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 记录第一次move时起始点坐标
			if(mPointX <= 0) {
				// Up and cancel leave the reference at -1, so the first move of a gesture starts a
				// fresh record here.
				initEventRecord(X, Y);
			}
			// 记录终点坐标
			mNewPointX = X;
			mNewPointY = Y;
			
			int deltaX = mNewPointX - mPointX;
			int deltaY = mNewPointY - mPointY;
			mLengthX += deltaX;
			mLengthY += deltaY;
			
			// 移动超过像素
			boolean isDrag = Math.abs(mLengthX) > activePix || Math.abs(mLengthY) > activePix; 
			// 判断拖动方向过程,没有判定过
			if (!mIsBeingJudged && isDrag) {
				mIsBeingJudged = true;
				
				if (Math.abs(mLengthX) < Math.abs(mLengthY)) // 水平方向比垂直方向小,不请求拦截,由View继续分发
				{
					if (mParent != null) {
						mParent.requestDisallowInterceptTouchEvent(false); 
					}
					break;
				}
				else {
					mIsDraggedH = true;
				}
				if(mParent != null) {
					mParent.requestDisallowInterceptTouchEvent(true); 
				}
				// Projects the scroll after the drag. For example, scrollX 0 and a 10-pixel
				// rightward drag give -10, which is outside the open range up to the container
				// width minus the view width, so the parent is released at this edge.
				int newScrollX = this.getScrollX() - mLengthX;
				// 当前已滑动,不做任何动作
				if (newScrollX > 0 && (this.getWidth() + (newScrollX)) < mBgView.getWidth()) {
				}
				else {
					mIsDraggedH = false;
					if(mParent != null) {
						mParent.requestDisallowInterceptTouchEvent(false); 
					}
				}
			}
			// 记录点坐标
			mPointX = mNewPointX;
			mPointY = mNewPointY;
			break;
		}
		 res = super.onTouchEvent(event);
		return res;
	}
}
