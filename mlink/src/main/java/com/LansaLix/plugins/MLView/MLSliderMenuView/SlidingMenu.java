/*
 * A horizontally scrolling container that places a left menu, a content area and a right menu side
 * by side inside one FrameLayout, with a mask stretched across all three. The scroll offset
 * decides what is shown: 0 shows the left menu, mLeftWidth shows the content, and
 * mLeftWidth+mRightWidth shows the right menu. On the first measure it looks up the containers by
 * id and sizes them, and on the first changed layout it scrolls to the content. Touch handling
 * snaps to one of the three offsets on release, while onScrollChanged scales, fades and shifts the
 * menus and content as the offset moves. isLeftOpen and isRightOpen record the state used by the
 * open, close and toggle methods.
 */
package com.LansaLix.plugins.MLView.MLSliderMenuView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.LansaLix.base.R;
import com.LansaLix.utils.ScreenUtils;
import com.nineoldandroids.view.ViewHelper;

/**
 * 
 * @Description:  侧滑菜单  侧滑的容器
 * 
 */
public class SlidingMenu extends HorizontalScrollView{
	private static final String TAG = "SlidingMenu";
	private AbsoluteLayout mLeftMenu;// 左侧侧滑菜单
	private AbsoluteLayout mContent;// 内容区
	private AbsoluteLayout mRightMenu;// 右侧侧滑菜单
	private FrameLayout mrootView;// 根视图
	private AbsoluteLayout mMask;
	private boolean mAutoResetState = false;//内容区回弹状态 -> 打开或关闭
	private int downX=-1;// 触摸的时候,按下时候的 x 坐标
	private int activePix=5;// 判定为滑动的最小像素
	private boolean isLeftOpen=false;// 左侧菜单是否打开
	private boolean isRightOpen=false;// 右侧菜单是否打开
	private boolean leftIsEnable=true;// 左侧侧滑是否可用
	private boolean rightIsEnable=true;// 右侧侧滑是否可用

	/**
	 * Cleared only the first time a scroll jumps straight from the content to the fully open right
	 * menu, which onScrollChanged undoes.
	 */
	boolean isFirstTimes=true;
	private int mScreenWidth;// 屏幕宽度
	private int mLeftWidth;// 左面完全展现的宽度
	private int mRightWidth;// 右面完全展现的宽度
	private int mRightPaddingOfLeftMenu;// 左侧菜单显示时, 右边需要空出的宽度
	private int mLeftPaddingOfRightMenu;// 右侧菜单显示时, 左边边需要空出的宽度

	/**
	 * 首次布局完成后置为 true, 之后不再调整子容器大小
	 */
	private boolean once;

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取屏幕宽度
		mScreenWidth = ScreenUtils.getScreenWidth(context);

		/**
		 * 获取自定义属性，rightPadding 和 leftPadding 默认是 50dp
		 */
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingMenu, defStyle, 0);
		// getIndexCount covers only the attributes actually set, so an absent padding attribute
		// leaves its field at 0 and the menu spans the whole screen width.
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {

			int attr = a.getIndex(i);
			if (R.styleable.SlidingMenu_rightPadding == attr) {
				mRightPaddingOfLeftMenu = a.getDimensionPixelSize(attr,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 50f, getResources()
										.getDisplayMetrics()));
			} else if (R.styleable.SlidingMenu_leftPadding == attr) {
				mLeftPaddingOfRightMenu = a.getDimensionPixelOffset(attr,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 50f, getResources()
										.getDisplayMetrics()));
			}
		}
		// Example: on a 1080-pixel screen with a 150-pixel rightPadding, mLeftWidth is 930;
		// setLeftMenuWidth can replace it later.
		mLeftWidth = mScreenWidth-mRightPaddingOfLeftMenu;
		mRightWidth = mScreenWidth-mLeftPaddingOfRightMenu;
		a.recycle();
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context) {
		this(context, null, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Containers are found and resized before super measures, so this measure already uses the
		// new layout params.
		loadMainViewGroup();
		reSizeViewGroup();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	public void reSizeViewGroup() {
		// Example: screen 1080 with both menu widths 900 gives a row 2880 wide, content at margin
		// 900, right menu at margin 1800, and a mask 2880 wide; the left and right menus are each
		// a full screen wide.
		if (!once) {
			mrootView.getLayoutParams().width = mRightWidth+mScreenWidth+mLeftWidth;
			reSizeViewGroup(mLeftMenu, mScreenWidth, 0);
			reSizeViewGroup(mContent, mScreenWidth, mLeftWidth);
			reSizeViewGroup(mMask, mRightWidth+mLeftWidth+mScreenWidth, 0);
			reSizeViewGroup(mRightMenu, mScreenWidth, mRightWidth+mLeftWidth);
		}
	}
	private void reSizeViewGroup(ViewGroup content, int width,
			int leftMargin) {
		// The cast requires each container to be a direct child of a FrameLayout; any other parent
		// throws ClassCastException.
		FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) content
				.getLayoutParams();
		lpContent.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		lpContent.width = width;
		lpContent.leftMargin = leftMargin;
		content.setLayoutParams(lpContent);
	}
	/**
	 * Each lookup runs only while its field is null, and the root must be found first because the
	 * other containers are searched inside it.
	 */
	private void loadMainViewGroup() {
		if (mrootView == null) {
			mrootView = (FrameLayout) this.findViewById(R.id.slider_rootView);
		}
		if (mLeftMenu == null) {
			mLeftMenu = (AbsoluteLayout) mrootView
					.findViewById(R.id.slider_leftMenu);
		}
		if (mRightMenu == null) {
			mRightMenu = (AbsoluteLayout) mrootView
					.findViewById(R.id.slider_rightMenu);
		}
		if (mMask == null){
			mMask = (AbsoluteLayout) mrootView
					.findViewById(R.id.mask);
		}
		if (mContent == null) {
			mContent = (AbsoluteLayout) mrootView
					.findViewById(R.id.slider_contentView);
		}
	}

	/**
	 * 布局发生变化时, 滚动到内容区, 将菜单隐藏
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Any layout change scrolls back to the content, and the first one also freezes container
		// sizes by setting once.
		if (changed) {
			// 将菜单隐藏
			this.scrollTo(mLeftWidth, 0);
			once = true;
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// The drag flag is reset on every event and is set again only by a move that passes the
		// threshold.
		mIsBeingDragged=false;
		//左右菜单打开时, 点击内容区直接拦截事件
		if ((x > mLeftWidth && getScrollX()==0 || x < mScreenWidth-mRightWidth && getScrollX()==mLeftWidth+mRightWidth)){
			return true;
		}
		switch (ev.getAction()) {
		case  MotionEvent.ACTION_DOWN:
			mIsBeingDragged = false;
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE://ACTION_MOVE事件额外处理
			final int deltaX = x - mLastX;
			final int deltaY = y - mLastY;
			if (Math.abs(deltaX)>activePix||Math.abs(deltaY)>activePix) {
				mIsBeingDragged = true;
			}
		}	
		// Both the base class's own decision and a move beyond activePix are needed before
		// children lose the event.
		if (super.onInterceptTouchEvent(ev)&& mIsBeingDragged) {
			return true;
		}else{
			return false;
		}
	}
	private int mLastX;
	int mLastY;
	private boolean mIsBeingDragged;
	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent ev) {
		int scrollX = getScrollX();
		int x = (int) ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN://按下时
			downX = x;
			break;
		case MotionEvent.ACTION_UP://触摸离开,根据X的坐标, 判断打开 或 关闭
			// A tap that moves less than activePix on the content strip of an open menu closes it,
			// but only while mAutoResetState is on.
			if(Math.abs(x-downX)<activePix&&mAutoResetState&&((x > mLeftWidth && getScrollX()==0) || (x < mScreenWidth-mRightWidth && getScrollX()==mLeftWidth+mRightWidth))){
				this.smoothScrollTo(mLeftWidth, 0);
				this.isLeftOpen=false;
				this.isRightOpen=false;
			}else{
				// Example with both widths 900: scrollX below 450 opens the left menu, above 1350
				// opens the right menu, and anything between returns to the content at 900. A
				// disabled side falls through to the content.
				if (scrollX < mLeftWidth/2&&leftIsEnable) {
					this.smoothScrollTo(0, 0);
					this.isLeftOpen=true;
					this.isRightOpen=false;
				}else{
					if (scrollX > mLeftWidth+mRightWidth/2&&rightIsEnable) {
						this.smoothScrollTo(mLeftWidth+mRightWidth, 0);
						this.isLeftOpen=false;
						this.isRightOpen=true;
					}else{
						this.smoothScrollTo(mLeftWidth, 0);
						this.isLeftOpen=false;
						this.isRightOpen=false;
					}
				}
			}
			downX=-1;
			// UP is consumed here so the base class does not start its own fling after the snap.
			return true;
		case MotionEvent.ACTION_CANCEL:
			downX=-1;
			break;
		case MotionEvent.ACTION_MOVE:
			// When DOWN was not seen here, downX is still -1, so the first move becomes the start
			// point.
			if(downX<=0)downX=x;
			if(!leftIsEnable){
				// downX-x+scrollX is the offset this drag is heading for; if it moves toward the
				// disabled left menu, the view is pinned at the content offset and the event
				// consumed.
				if(downX-x+scrollX<mLeftWidth){
					this.scrollTo(mLeftWidth, 0);
					return true;
				}
			}
			if(!rightIsEnable){
				// The same pinning applies when the drag heads toward a disabled right menu.
				if(downX-x+scrollX>mLeftWidth){
					this.scrollTo(mLeftWidth, 0);
					return true;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	public void setLeftMenuSlideEnable(boolean isEnable){
		this.leftIsEnable=isEnable;
	}
	public void setRightMenuSlideEnable(boolean isEnable){
		this.rightIsEnable=isEnable;
	}
	/**
	 * The new width changes the snap targets at once, but container sizes change only if it is set
	 * before the first layout.
	 */
	public void setLeftMenuWidth(int leftMenuWidth){
		mLeftWidth=leftMenuWidth;
	}
	public void setRightMenuWidth(int rightWidth){
		mRightWidth=rightWidth;
	}
	public void setAutoResetState(boolean state){
		this.mAutoResetState=state;
	}
	/**
	 * The getters look up the containers on demand, so callers such as the activity can fill them
	 * before the first measure.
	 */
	public AbsoluteLayout getLeftMenu() {
		if (mLeftMenu == null) {
			loadMainViewGroup();
		}
		return mLeftMenu;
	}
	public AbsoluteLayout getRightMenu() {
		if (mRightMenu == null) {
			loadMainViewGroup();
		}
		return mRightMenu;
	}
	public AbsoluteLayout getContentView() {
		if (mContent == null) {
			loadMainViewGroup();
		}
		return mContent;
	}
	public void openMenuLeft(){
		// The flag check makes repeated calls do nothing, and a disabled menu is never opened.
		if (!this.isLeftOpen&&this.leftIsEnable) {
			this.smoothScrollTo(0, 0);
			this.isLeftOpen=true;
			this.isRightOpen=false;
		}
	}
	public void openMenuRight(){
		if (!this.isRightOpen&&this.rightIsEnable) {
			this.smoothScrollTo(mLeftWidth+mRightWidth, 0);
			this.isLeftOpen=false;
			this.isRightOpen=true;
		}
	}
	public void closeMenu(){
		// This acts only on the recorded flags, not on the current scroll offset.
		if (this.isLeftOpen||this.isRightOpen) {
			this.smoothScrollTo(mLeftWidth, 0);
			this.isLeftOpen=false;
			this.isRightOpen=false;
		}
	}
	public void toggleLeft(){
		if (this.isLeftOpen) {
			this.closeMenu();
		}else{
			this.openMenuLeft();
		}
	}
	public void toggleRight(){
		if (this.isRightOpen) {
			this.closeMenu();
		}else{
			this.openMenuRight();
		}
	}

	/**
	 * 横向滚动时对3d效果处理,透明度,缩放,缩小效果
	 */
	@SuppressLint("NewApi") @Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		//如果Android API < 11 ==> 不采取属性动画效果
		//属性动画效果依赖nineoldandroids library动画模块
		if(Integer.parseInt(Build.VERSION.SDK)<Build.VERSION_CODES.HONEYCOMB){
			if (isFirstTimes) {
				if (rightIsEnable && l==mLeftWidth+mRightWidth && oldl==mLeftWidth) {
					this.scrollTo(mLeftWidth, 0);
					isFirstTimes=false;
				}
			}
			return;
		}
		float scale;
		float menuScale;
		float contentScale;
		// Left branch example with mLeftWidth 900 and l 450: scale 0.5, menu scale 0.85, menu
		// alpha 0.8, content scale 0.9, menu shifted right by 315, mask alpha 0.5.
		if (l<mLeftWidth) {
			scale = l*1.0f/Math.max(mLeftWidth, 1); //0~1 逐渐变大
			//调整左侧菜单的 缩放度
			menuScale = 1.0f-0.3f*scale; //1~0.7 逐渐变小
			//左侧菜单的 透明度
			float menuAlpha=1.0f-0.4f*scale;//1~0.6 逐渐变小

			contentScale = 0.8f+0.2f*scale;   //0.8~1 逐渐变大 
			ViewHelper.setScaleX(mLeftMenu, menuScale);
			ViewHelper.setScaleY(mLeftMenu, menuScale); 
			//调整左侧菜单的 透明度
			ViewHelper.setAlpha(mLeftMenu, menuAlpha); 
			//translationX
			ViewHelper.setTranslationX(mLeftMenu, mLeftWidth*scale*0.7f);

			// 内容区域缩放的中心点为左边缘的中点
			ViewHelper.setPivotX(mContent, 0);//设置缩放的中心点(锚点)								
			ViewHelper.setPivotY(mContent, mContent.getHeight()*0.5f);
			//调整内容区域的缩放
			ViewHelper.setScaleX(mContent, contentScale);
			ViewHelper.setScaleY(mContent, contentScale);
			//调整遮罩的 透明度
			mMask.setAlpha(scale);
		}else{
			// scale runs from 0 at the content to 1 with the right menu fully open. Example with
			// both widths 900 and l 1350: scale 0.5, menu scale 0.85, content scale 0.9, menu
			// alpha 0.8, shift -315, mask alpha 0.5.
			scale = (l-mLeftWidth)*1.0f/Math.max(mRightWidth, 1); //右侧菜单的展开比例
			//调整右侧菜单的 缩放度
			menuScale = 0.7f+0.3f*scale;
			//内容区域的缩放度
			float conentScale = 1.0f-0.2f*scale;
			// With the pivot at the content's right edge, the content shrinks toward that edge
			// while the right menu opens.
			ViewHelper.setPivotX(mContent, mScreenWidth);//设置缩放的中心点(锚点)								
			ViewHelper.setPivotY(mContent, mContent.getHeight()*0.5f);		
			//调整内容区域的缩放
			ViewHelper.setScaleX(mContent, conentScale);
			ViewHelper.setScaleY(mContent, conentScale);

			ViewHelper.setScaleX(mRightMenu, menuScale);
			ViewHelper.setScaleY(mRightMenu, menuScale); 
			ViewHelper.setAlpha(mRightMenu, 0.6f+0.4f*scale);//0.6~1 逐渐变大
			//左负右正 采取负值
			ViewHelper.setTranslationX(mRightMenu, mRightWidth*(scale-1.0f)*0.7f);
			mMask.setAlpha(1.0f-scale);
		}
		//首次从内容区直接滚动到右侧菜单时, 复位到内容区
		if(isFirstTimes){
			// A scroll that jumps straight from the content to the fully open right menu is undone
			// once, and the flag is then cleared.
			if( rightIsEnable && l==mLeftWidth+mRightWidth && oldl==mLeftWidth){
				this.scrollTo(mLeftWidth, 0);
				isFirstTimes=false;
			}
		}
	}
}
