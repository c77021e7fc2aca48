/*
 * Vertical scrolling list in which one MYViewGroup container, mBgView, stacks items top to bottom
 * from index 1, because child 0 is reserved. Adds and deletes keep mListHeight equal to the summed
 * item heights and size the container to that plus tempPadding, and autoSizeChild restacks every
 * y. setFrame_2 fixes position and size, and onMeasure and onLayout apply them. Touch handling
 * intercepts vertical drags from children and hands horizontal drags, or drags at an edge, to the
 * parent.
 */
package com.LansaLix.plugins.MLView.MLScrollView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.utils.MLLog;

import java.util.Timer;
import java.util.TimerTask;

public class MYScrollView extends ScrollView implements MLPlugin {
    final private static String TAG = "MYScrollView垂直";
    MLinkBaseActivity mlctx;
    /**
     * setFrame_2 runs while mBgView is null, so only the frame is stored; the container is created
     * afterwards at the same w by h.
     */
    public MYScrollView(int w, int h, MLinkBaseActivity ctx) {
        super(ctx);
        mlctx = ctx;
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setFrame_2(0, 0, w, h);
        mBgView = new MYViewGroup(w, h, ctx);
        mBgView.setPadding(0, 0, 0, tempPadding);
        addView(mBgView);
    }

    public MYScrollView(Context context) {
        super(context);
    }

    ///////////////成员变量
    int posx, posy;
    public int width, height;
    boolean lockSize; //锁定列表尺寸
    /**
     * Nothing in this class assigns these, so they are 0 unless set from outside. tempPadding is
     * also added to the container height.
     */
    int rightPadding, tempPadding; //右下为了设置总尺寸，填充的坐标偏移，不会实际显示
    /**
     * Sum of item heights; the container height is this value plus tempPadding.
     */
    int mListHeight;
    MYViewGroup mBgView = null;
    int mOffset = 0;
    
    ///////////////成员实现
    boolean isUpdate = false;
    //添加项目控件
    public int listAddChild(MYViewGroup ydrawview, int index) {
        // Index 0 becomes 1 and -1 appends. An index inside the list inserts at that item's y and
        // pushes later items down by h. Any other index appends at y = mListHeight. Only appends
        // return groupAddChild's result.
        int res = 0;
        int h = ydrawview.height;
        int count = mBgView.getChildCount();
        if(index == 0) {
            index = 1;
        }
        if(index == -1) {
            index = count;
        }
        if(index > 0 && index < count) { 
            // 添加一个元素
            mListHeight += h;
            // 外部容器增加高度
            mBgView.setFrame_2(0, 0, this.width, mListHeight + tempPadding);
            // 取插入位置上原有的元素
            MYViewGroup ptr = (MYViewGroup) mBgView.getChildAt(index);
            // 在该元素的位置插入新元素
            mBgView.groupAddChild(ydrawview, index, 0, ptr.y);
            // 依次移动后面的元素
            for(int i=index+1; i<count+1; i++) {
                ptr = (MYViewGroup) mBgView.getChildAt(i);
                ptr.setFrame_2(0, ptr.y+h, ptr.width, ptr.height);
            }
        }
        else {
            res = mBgView.groupAddChild(ydrawview, index, 0, mListHeight);
            mListHeight += h;
            mBgView.setFrame_2(0, 0, this.width, mListHeight + tempPadding);
        }
        // 主动触发布局
        mBgView.requestLayout();
        this.requestLayout();
        // 设置列表归属
        ydrawview.mParentList = this;
        return res;
    }
    // 根据子控件的高调整滚动列表大小
    public void autoSizeChild() {
        // Restacks from y 0, with each MYViewGroup from index 1 placed at the running height. For
        // example, heights 40, 60 and 50 give y 0, 40 and 100 and an mListHeight of 150.
        int count = mBgView.getChildCount();
        mListHeight = 0;
        for(int i=1; i<count; i++) {
            View view = mBgView.getChildAt(i);
            if(view == null || !(view instanceof MYViewGroup)) {
                continue;
            }
            MYViewGroup ydrawview = (MYViewGroup) view;
            
            ydrawview.setFrame_2(0, mListHeight, ydrawview.width, ydrawview.height);
            mListHeight += ydrawview.height;
        }
        mBgView.setFrame_2(0, 0, this.width, mListHeight + tempPadding);
        // 重新触发所有布局项
        mBgView.requestLayout();
        this.requestLayout();
    }
    //删除项目控件，调用该方法后列表会自动调整大小
    public void listDelChild(MYViewGroup view) {
        if(view == null || !(view instanceof MYViewGroup)) {
            return;
        }
        // Recomputed by autoSizeChild right after the removal.
        mListHeight -= view.height;
        mBgView.setFrame_2(0, 0, this.width, mListHeight + tempPadding);
        mBgView.removeView(view);
        autoSizeChild();
        // 重新触发所有布局项
        this.requestLayout();
    }
    //删除全部项目
    public void listDelAll() {
        // Also resets the scroll to 0. Before the first measure, that reset is deferred by
        // listSetScrollPos's timer.
        mBgView.setFrame_2(0, 0, width, tempPadding);
        mBgView.groupDelAll();
        autoSizeChild();
        listSetScrollPos(0);
        this.requestLayout();
    }
    //删除指定的项目
    public boolean listDelChildIndex(int index) {
        // A negative index selects the last child; index 0 or a missing child returns false.
        // Example: items 40 high at y 0, 40 and 80 at indexes 1 to 3. Deleting index 2 moves index
        // 3 up to y 40 and lowers mListHeight by 40 before autoSizeChild restacks.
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
            next.setFrame_2(0, next.y-ydrawview.height, next.width, next.height);
        }
        // 删除本VIEW
        mListHeight -= ydrawview.height;
        mBgView.setFrame_2(0, 0, this.width, mListHeight + tempPadding);
        mBgView.removeView(view);// 触发布局
        autoSizeChild();          // 复位坐标位置
        this.requestLayout();               // 触发布局
        return true;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Parent bounds are ignored. On a change, the container is laid out at width by
        // mListHeight plus tempPadding so the scroll range covers every item.
        super.onLayout(changed, posx, posy, posx + width, posy + height);
        if(changed) {
            this.layout(posx, posy, posx + width + rightPadding, posy + height + tempPadding);
            mBgView.layout(0, 0, width, mListHeight + tempPadding);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // isUpdate stays false until this first measure, and listSetScrollPos defers scrolling
        // until then.
        isUpdate = true;
        setMeasuredDimension(width + rightPadding, height + tempPadding);
    }
    boolean hasOverScroll;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) 
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // hasOverScroll is true while the bottom of the content is in view, that is, while the
        // view height plus t reaches the scroll range.
        mOffset = t;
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
     * Before the first measure, the scroll waits 100 ms on a Timer and is then posted to the UI
     * thread. The task reads mDelayOffset when it runs, so the latest offset wins.
     */
    public void listSetScrollPos(int offset)
    {
        if(isUpdate!=true)
        {
            // 尚未完成测量，延迟滚动
            mDelayOffset = offset;
            mDelay = new Timer();
               mDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                mDelay.cancel();
                mlctx.runOnUiThread(
                new Runnable() {
                    public void run() {
                        scrollTo(0, mDelayOffset);
                    }
                });
            }
            }, 100);         
        }
        else {
            scrollTo(0, offset);
        }
    }
    public int listGetScrollPos()
    {
        return mOffset;
    }
    /**
     * Runs fullScroll(FOCUS_DOWN), which moves to the bottom, through runOnUiThread so the scroll
     * happens on the UI thread.
     */
    public void listSetScrollEnd() 
    {        
        mlctx.runOnUiThread(
        new Runnable() {
            public void run() {
                fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
    /**
     * Negative sizes keep the current ones, and the view is offset by the change in position. Here
     * the container width includes rightPadding.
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
            mBgView.setFrame_2(0, 0, rightPadding + width, mListHeight + tempPadding);
            mBgView.requestLayout();
        }
        this.requestLayout();
    }
    /**
     * true hides the vertical scroll bar.
     */
    public void listSetScrollBarsEnabled(boolean hidden)
    {
        this.setVerticalScrollBarEnabled(!hidden);
    }

    ///////////////ANDROID标准触屏事件函数
    private int xLast = 0;
    private int yLast = 0;
    boolean mIsBeingDragged;
    /**
     * Blocks parent interception from down until up or cancel. Once a move is more than activePix
     * from the down point, motion that is mainly vertical is intercepted at once; for example, 3
     * across and 12 down returns true without consulting the base class. Otherwise interception
     * needs both a drag and the base class's own decision.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int eventX = (int) ev.getX();
        int eventY = (int) ev.getY();
           ViewParent mParent = this.getParent();  

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:                                 // 将x,y坐标传给父view
            mIsBeingDragged = false;
            if (mParent != null) 
            {  
                mParent.requestDisallowInterceptTouchEvent(true);  
            } 
            xLast = eventX;
            yLast = eventY;
            break;
        case MotionEvent.ACTION_UP:                                        // 取消将x,y坐标传给父view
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
                if (Math.abs(deltaY) > Math.abs(deltaX)) // 垂直方向比水平方向大,直接拦截
                {
                    return true;
                }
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

    public int hashcode() {
        return this.hashCode();
    }
    
    /**
     * Starts or clears a gesture record: sets the reference point, zeroes the travel and allows a
     * fresh direction decision. The value -1 marks no gesture.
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
    int mLengthX = 0;
    int mLengthY = 0;

    int mNewPointX = -1;
    int mNewPointY = -1;
    
    boolean mIsBeingJudged = false;
    boolean mIsDraggedV = false;   //是否 垂直拖过
    int activePix = 5;
    int TAN = 2;
    /**
     * The parent is blocked on down even with no children, and false is then returned. Direction
     * is judged once per gesture after travel passes activePix: horizontal motion releases the
     * parent, and vertical motion keeps it blocked only if the projected scroll stays inside the
     * range. Example: view height 400, container 1000, scrollY 300; a 20-pixel upward drag
     * projects 320, which is inside (0, 600), so the parent stays blocked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        int X = (int) event.getX();
        int Y = (int) event.getY();
        ViewParent mParent = this.getParent();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:                  //将x,y坐标传给父view
            if (mParent != null) 
            {  
                mParent.requestDisallowInterceptTouchEvent(true);  
            }
            if(this.getChildCount()==0)
            {
                return res;
            }
            initEventRecord(X, Y);
            break;
        case MotionEvent.ACTION_UP:                                                //取消将x,y坐标传给父view
        case MotionEvent.ACTION_CANCEL:
            initEventRecord(-1, -1);
            if (mParent != null) {
                mParent.requestDisallowInterceptTouchEvent(false);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // 记录第一次move时起始点坐标
            if(mPointX < 0) {
                // A reference of -1 left by up or cancel restarts the record on the first move.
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
                
                if (Math.abs(mLengthX) > Math.abs(mLengthY)) // 水平方向比垂直方向大,不请求拦截,由View继续分发
                {
                    if (mParent != null) {
                        mParent.requestDisallowInterceptTouchEvent(false); 
                    }
                    break;
                }
                else {
                    mIsDraggedV = true;
                }
                if(mParent != null) {
                    mParent.requestDisallowInterceptTouchEvent(true); 
                }
                int newScrollY = this.getScrollY() - mLengthY;
                // 当前已滑动,不做任何动作
                if (newScrollY > 0 && (this.getHeight() + (newScrollY)) < mBgView.getHeight()) {
                }
                else {
                    mIsDraggedV = false;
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
}
