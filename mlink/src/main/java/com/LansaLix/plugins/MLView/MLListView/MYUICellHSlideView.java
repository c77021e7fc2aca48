/*
 * A list cell whose content can be dragged left to reveal a button holder behind it, and which
 * snaps open or closed on release. onInterceptTouchEvent takes over a gesture once it moves more
 * than a few pixels from the press point. onTouchEvent then judges the direction once per gesture
 * from the accumulated trace, scrolls the cell while the drag is horizontal, and on release picks
 * a final offset by speed or position. Snapping runs through a Scroller advanced in computeScroll.
 * The shrinded flag is set by the shrink methods and cleared when the offset returns to 0; while
 * it is set, drag and release handling are ignored.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.LansaLix.base.R;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.MLLog;

/**
 * 水平滑动的单元格
 */
public class MYUICellHSlideView extends LinearLayout {

    private static final String TAG = "MYUICellHSlideView";

    /**
     * 按钮宽度，用来限制滑动的范围
     */
    private int mHolderWidth = 120;

    /**
     * 滑动动画
     */
    private Scroller mScroller;

    /**
     * 拦截判定时的按下坐标
     */
    private int mLastX = 0;
    private int mLastY = 0;

    private boolean shrinded = false;	//收缩请求进行中，为真时忽略本次水平移动和抬起

    /**
     * A value of -1 in both coordinates means no gesture record is active. A MOVE that arrives in
     * that state starts a fresh record instead of computing a delta.
     */
    private int mPointX = -1;
    private int mPointY = -1;
    private int mNewPointX;
    private int mNewPointY;

    /**
     * Signed distance accumulated since the record started, so a negative X means the finger has
     * moved left overall.
     */
    private int mLengthX = -1;
    private int mLengthY = -1;

    /**
     * 滑动状态相关
     */
    private long mStartedTime = -1;
    /**
     * Measured in raw pixels, not dp, so the threshold is physically smaller on dense screens.
     */
    private int activePix = 3;			//在有效范围内就不自己滚动了。
    private boolean mIsBeingJudged = false;		//手势方向已判定时为真，按下时重置为假。
    private boolean mIsBeingDragged = false;
    private boolean mIsDraggedH = false;		//如果已经判定好，判定是否是水平方向的手势
    private Context mContext;

    MYUIPullListView mParentView;
    private TextView mTextView;
    private MYUICellItemView view;
    private LinearLayout mViewContent;

    private OnSlideListener mOnSlideListener;
    private MLinkBaseActivity mlctx;
    private int mHashcode;

    /**
     * 初始化视图。
     * @param view 所在的列表
     * @param hashcode 列表标识
     * @param ctx 回调所用的界面
     */
    public MYUICellHSlideView(MYUIPullListView view,int hashcode,MLinkBaseActivity ctx) {
        super(view.getContext());
        mlctx = ctx;
        mHashcode = hashcode;
        mParentView = view;
        initView();
    }

    private void initView() {

        mContext = getContext();
        mScroller = new Scroller(mContext);

        setOrientation(LinearLayout.HORIZONTAL);
        View.inflate(mContext, R.layout.mlink_slide_view_merge, this);
        mViewContent = (LinearLayout) findViewById(R.id.view_content);
        mTextView = (TextView) findViewById(R.id.holder);

        // Converts the 120 dp default to pixels, for example 240 px at density 2.0. This must run
        // only once, because a second run would scale the already converted value again.
        mHolderWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHolderWidth,
                getResources().getDisplayMetrics()));
        this.findViewById(R.id.holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses at once and then reports a delete with the row position. It relies on
                // setContentView having already supplied the content cell.
                shrinkQuick();
                mlctx.callback(mParentView, MYUIPullListView.RECode_onDelItem,new Object[]{view.getCellPosition()});
            }
        });
    }

    public void setButtonText(CharSequence text) {
        mTextView.setText(text);
    }

    /**将列表中的元素作为view加入容器
     * @param view
     */
    public void setContentView(View view) {
        // The cast means only a MYUICellItemView may be passed; any other view throws
        // ClassCastException.
        this.view = (MYUICellItemView)view;
        mViewContent.addView(view);
    }

    public MYUICellItemView getUICellItemView (){
        // Besides returning the cell, this resets its background as a side effect.
        view.setDefaultBackground();
        return view;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * 条目复位
     */
    public void shrink() {
        System.out.println(" ------.shrink()"+this.hashCode());
        // Only an open cell starts collapsing. The flag makes the rest of the current gesture's
        // moves and release be ignored until the offset reaches 0.
        if (getScrollX() != 0) {
            shrinded = true;
            this.smoothScrollTo(0, 0);
        }
    }

    public void shrinkQuick(){
        System.out.println(" ------.shrinkQuick()");
        if (getScrollX() != 0) {
            shrinded = true;
            // A zero-distance, zero-duration scroll ending at 0 makes the next computeScroll jump
            // straight to offset 0 instead of animating.
            this.mScroller.startScroll(0, 0, 0, 0, 0);
            this.invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        MLLog.i("MYUICellHSlideView--onIntercept--action = " + ev.getAction());
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Reset on every call so that the return value reflects only this event.
        mIsBeingDragged = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MLLog.i("MYUICellHSlideView--onIntercept--ACTION_DOWN:");
                mIsBeingJudged = false;
                mIsBeingDragged = false;
                // Stops the list from stealing the gesture before this cell knows which way it is
                // going.
                this.mParentView.requestDisallowInterceptTouchEvent(true);
                mLastX = x;
                mLastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                MLLog.i("MYUICellHSlideView--onIntercept--ACTION_MOVE:");
                // Distances are measured from the DOWN point, not from the previous event.
                final int xDiff = x - mLastX;
                final int yDiff = y-mLastY;

                // Once either axis passes the threshold, returning true routes the rest of the
                // gesture to onTouchEvent.
                if (Math.abs(xDiff) > activePix || Math.abs(yDiff) > activePix) {
                    mIsBeingDragged = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                MLLog.i("MYUICellHSlideView--onIntercept--ACTION_CANCEL or ACTION_UP");
                this.mParentView.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        return mIsBeingDragged;

    }
    /**
     * Ratio for the direction test: a gesture counts as horizontal only when |lengthX| >=
     * 3·|lengthY|. For example, X -12 and Y 3 gives 12 >= 9, so horizontal; X -8 and Y 3 gives 8 <
     * 9, so vertical.
     */
    private static final int TAN = 3;

    /**
     * Calling this with (-1, -1) puts the record back into the "no gesture" state used by the MOVE
     * branch.
     */
    private void initEventRecord(int x, int y){
        mPointX = x;
        mPointY = y;
        mLengthX = 0;
        mLengthY = 0;
        // 与 MotionEvent.getEventTime() 使用同一时钟
        mStartedTime = SystemClock.uptimeMillis();
    }

    /**
     * Static, so it is shared by every instance; while it is false, all these cells decline every
     * touch event.
     */
    public static boolean tocuhState = true;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        MLLog.i("MYUICellHSlideView -----onTouchEvent "+e.getAction()+"   x = "+e.getX());
        if(!tocuhState){
            return false;
        }

        int _TempX = (int) e.getX();
        int _TempY = (int) e.getY();
        boolean intercepted = true;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MLLog.i("MYUICellHSlideView--onTouchEvent--MotionEvent.ACTION_DOWN:");
                // Returning false on DOWN means no further events of this gesture are delivered
                // here.
                if (getChildCount() == 0) {
                    return false;
                }

                // Stops a running snap so the new drag continues from the current offset.
                if (!mScroller.isFinished()){
                    mScroller.abortAnimation();
                }

                if(mOnSlideListener !=null){
                    mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
                }

                this.view.setEventTypeToBackground(e.getAction());
                this.view.setTextFocusColor();

                initEventRecord( _TempX, _TempY);
                break;

            case MotionEvent.ACTION_MOVE:
                MLLog.i("MYUICellHSlideView--onTouchEvent--MotionEvent.ACTION_MOVE:");

                // Covers a gesture whose DOWN was never delivered here, for example when
                // interception hands over a MOVE first.
                if(mPointX == -1 && mPointY == -1) {
                    initEventRecord(_TempX, _TempY);
                }

                mNewPointX = _TempX;
                mNewPointY = _TempY;

                // Delta since the previous move, used for incremental scrolling once the direction
                // is known.
                int detalX = mNewPointX - mPointX;
                int detalY = mNewPointY - mPointY;

                //手势走的总距离
                mLengthX += detalX;
                mLengthY += detalY;

                int newScrollX = 0;
                if(mIsDraggedH){    //如果已经判定为水平移动
                    MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_MOVE--已经判定为水平移动");
                    newScrollX = getScrollX() - detalX;
                }

                /**
                 * 判定轨迹是否超出阈值
                 */
                boolean activeTrace = false;
                if(Math.abs(mLengthX) > activePix || Math.abs(mLengthY) > activePix){
                    activeTrace = true;     //手势的轨迹有明显的走向，超出手势判定的范围
                }

                // The direction is judged only once per gesture, at the first move whose total
                // trace passes the threshold.
                if(!mIsBeingJudged && activeTrace) {

                    MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_MOVE--需要判断手势，且轨迹超过了"+
                            activePix + "..." + Math.abs(mLengthX) + "..." + Math.abs(mLengthY) *TAN);
                    mIsBeingJudged = true;    //进入手势判定阶段

                    //根据手势轨迹判定动作
                    if(Math.abs(mLengthX) < Math.abs(mLengthY) *TAN){    //垂直移动
                        MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_MOVE--判定为垂直移动");
                        mIsDraggedH = false;

                        intercepted = false;    //垂直手势交给上层处理
                        this.view.setEventTypeToBackground(e.getAction());
                        this.view.setTextFocusColor();
                        this.mParentView.requestDisallowInterceptTouchEvent(false);    //关闭事件拦截

                        // This break leaves the whole switch, so on this event there is no scroll
                        // and the last point is not updated.
                        break;
                    }else{
                        MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_MOVE--判定为水平移动，默认水平手势有效");
                        mIsDraggedH = true;     //水平移动，手势有效

                        this.mParentView.requestDisallowInterceptTouchEvent(true);

                        // Uses the whole accumulated length, because moves before judgment were
                        // not applied. For example, a closed cell dragged 5 px left gives lengthX
                        // -5, so newScrollX is 5.
                        newScrollX = getScrollX() - mLengthX;

                        // A rightward drag on a closed cell gives an offset of 0 or less, so the
                        // gesture is handed back to the list.
                        if(newScrollX <= 0){
                            MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_MOVE--水平手势无效");
                            mIsDraggedH = false;
                            intercepted = false;
                            this.mParentView.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                // The offset is clamped to [0, mHolderWidth], so the content can slide no further
                // than the holder width.
                if(mIsDraggedH && detalX != 0 && !shrinded){    //如果水平移动有效，并且不是收缩请求导致的
                    if (newScrollX < 0)
                        newScrollX = 0;
                    if (newScrollX >= mHolderWidth)
                        newScrollX = mHolderWidth;
                    this.scrollTo(newScrollX  , 0);
                    MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_MOVE--横向移动到 x = "+ newScrollX);
                }

                // Updated after the scroll so that the next delta is measured from this event.
                mPointX = mNewPointX;
                mPointY = mNewPointY;

                break;

            case MotionEvent.ACTION_UP:
                MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_UP: ");

                view.setEventTypeToBackground(e.getAction());
                view.setTextNormalColor();
                // A release during a collapse is swallowed; clearing the flag lets the next
                // gesture behave normally.
                if(shrinded){
                    shrinded = false;
                    intercepted = false;
                    break;
                }

                // A gesture that never passed the threshold is treated as a tap.
                if(!mIsBeingJudged){
                    MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_UP--移动轨迹忽略不计，响应点击事件");
                    //判定为点击事件，可能是响应条目，也可能是响应收缩按钮
                    onItemClick();
                    if(mOnSlideListener !=null){
                        final int status = OnSlideListener.SLIDE_STATUS_OFF;
                        MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_UP--回调onSlide事件   status="+ status);
                        mOnSlideListener.onSlide(this, status);
                    }
                }else{		//滑动
                    // Speed is in pixels per millisecond over the whole gesture. For example,
                    // lengthX -90 over 150 ms gives 0.6, which is above 0.4 and leftward, so the
                    // cell opens fully.
                    float speedX = Math.abs((float) mLengthX / (e.getEventTime() - mStartedTime));

                    int newScrollX_UP = 0;
                    if(mIsDraggedH && speedX > 0.4){//滑动速度大于0.4 或者位置超过0.45，就能滑动出来
                        MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_UP--速度过快。让其滚动到底");
                        if(mLengthX < 0){		//向左快速滑动，打开收纳盒
                            newScrollX_UP = mHolderWidth;
                        }else{
                            newScrollX_UP = 0;
                        }
                    }else if(this.getScrollX() - mHolderWidth * 0.45 > 0){
                        MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_UP--滑动位置超过了0.45。让其滚动到最左边");
                        newScrollX_UP = mHolderWidth ;
                    }else{
                        MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_UP--滑动位置未过0.45，且速度慢。让其滚动到最右边");
                        newScrollX_UP = 0;
                    }
                    smoothScrollTo(newScrollX_UP, 0);

                    if(mOnSlideListener !=null){
                        final int status = newScrollX_UP == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON;
                        MLLog.i("MYUICellHSlideView--onTouchEvent--ACTION_UP--回调onSlide事件   status="+ status);
                        mOnSlideListener.onSlide(this, status);
                    }
                }

                intercepted = false;
                // Clears the record so that the next MOVE without a DOWN starts a fresh trace.
                initEventRecord(-1, -1);    //进入终止状态，消耗完轨迹

                view.setEventTypeToBackground(e.getAction());
                view.setTextNormalColor();
                this.mParentView.requestDisallowInterceptTouchEvent(false);    //关闭事件拦截
                break;

            case MotionEvent.ACTION_CANCEL:
                MLLog.i("MYUICellHSlideView--onTouchEvent--.ACTION_CANCEL:");
                shrinded =false;
                intercepted = false;
                view.setEventTypeToBackground(e.getAction());
                view.setTextNormalColor();
                initEventRecord(-1, -1);
                this.mParentView.requestDisallowInterceptTouchEvent(false);
                break;

            default:
                break;
        }

        return intercepted;

    }

    public void onItemClick(){
        shrinkQuick();
        //响应点击事件
        mlctx.callback(mParentView, MYUIPullListView.RECode_onCellSel,new Object[]{view.getCellPosition(),"-1"});
    }

    private void smoothScrollTo(int destX, int destY) {
        // 缓慢滚动到指定位置
        int scrollX = getScrollX();
        int delta = destX - scrollX;    //滚动的距离总长
        // The duration is 3 ms per pixel, so snapping 240 px takes 720 ms.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta)*3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw until the scroller finishes; postInvalidate requests the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching offset 0 ends a collapse, so drags are accepted again.
        if(l == 0){
            shrinded = false;
        }
    }

    /**
     * The listener receives START_SCROLL on DOWN and OFF or ON on release, according to the final
     * offset.
     */
    public interface OnSlideListener {
        /**
         * 复位
         */
        int SLIDE_STATUS_OFF = 0;
        /**
         * 开始滑动
         */
        int SLIDE_STATUS_START_SCROLL = 1;
        /**
         * 展开
         */
        int SLIDE_STATUS_ON = 2;

        public void onSlide(View view, int status);
    }

}
