/*
 * Absolute-positioned container driven by a script layer. A base MYView kept at child index 0
 * draws the background and cell content, and children added through the groupAdd methods are
 * inserted above it at script-given coordinates. Taps and every raw touch event are reported
 * through BaseActivityCore.callback, and the script's answer decides whether a touch is consumed.
 * Position and size live in the x, y, width and height fields, which onMeasure and onLayout use
 * instead of the bounds the parent passes. setFrame_2, groupSetXY and groupSetWH keep those fields
 * in step, and alpha, scale and rotation go through AnimationFactory when its isOpenSet switch is
 * on.
 */
package com.LansaLix.plugins.MLView.MLViewGroup;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLAnim.AnimationFactory;
import com.LansaLix.plugins.MLView.MLCharts.MYSmoothLineChart;
import com.LansaLix.plugins.MLView.MLImage.MYImage;
import com.LansaLix.plugins.MLView.MLInputBox.MYInputBox;
import com.LansaLix.plugins.MLView.MLLetterSortView.MYLetterSortView;
import com.LansaLix.plugins.MLView.MLListView.MYUIPullListView;
import com.LansaLix.plugins.MLView.MLMapView.MYMapView;
import com.LansaLix.plugins.MLView.MLPDFView.MYPdfView;
import com.LansaLix.plugins.MLView.MLPhotoView.MYPhotoView;
import com.LansaLix.plugins.MLView.MLRefreshView.MYPullToRefreshScrollView;
import com.LansaLix.plugins.MLView.MLRefreshView.PullableView.PullableMYScrollView;
import com.LansaLix.plugins.MLView.MLScrollPicker.MYScrollPicker;
import com.LansaLix.plugins.MLView.MLScrollView.MYHScrollView;
import com.LansaLix.plugins.MLView.MLScrollView.MYScrollView;
import com.LansaLix.plugins.MLView.MLVideoView.MYVideoView;
import com.LansaLix.plugins.MLView.MLViewPager.MYViewPager;
import com.LansaLix.plugins.MLView.MLWebImageView.MYWebImageView;
import com.LansaLix.plugins.MLView.MLWebView.MYWebView;

/************************************************
 * \brief   视图容器组件
 ************************************************/
public class MYViewGroup extends AbsoluteLayout implements MLPlugin {
    private static final String TAG = "MYViewGroup";

    public float alpha = 1.0f;

    /**
     * Base drawing view, always added at index 0 so later children are drawn above it; groupClear,
     * groupSetBgImg and groupSetDrawCell work through its drawCell.
     */
    public MYView view = null;

    Object extData = null;

    // 文本字符串高度
    public int textHeight = 10;

    public int width = 0;
    public int height = 0;
    /**
     * Size given to the constructor; groupSetScale multiplies these, so scale factors are relative
     * to the original size, not the current one.
     */
    int orgW = 0, orgH = 0;
    public int x = 0;
    public int y = 0;
    private MLinkBaseActivity mlctx;
    /**
     * Cached once in the constructor and returned by groupGetHashcode, so the script can identify
     * this group by a fixed number.
     */
    int mHashCode;
    MYViewGroup mSelf;

    /**
     * Each typed add method stores the latest child of its kind here; a second add of the same
     * kind replaces the reference, and onLayout only looks at these stored references.
     */
    MYScrollView mListView = null;
    MYHScrollView mHListView = null;
    MYWebView mWebView = null;
    MYVideoView mVideoView = null;
    MYInputBox mEditView = null;
    MYUIPullListView mPullListView = null;
    MYWebImageView mWebImageView = null;
    private MYPhotoView mPhotoView;
    MYPdfView mPdfView = null;
    MYViewPager mViewPager = null;
    MYScrollPicker mScrollPicker = null;
    private MYMapView mMapView;
    MYSmoothLineChart mSmoothLineChart = null;
    private MYLetterSortView mLetterSortView;
    public MYPullToRefreshScrollView mPullToRefreshView;
    float mAlpha = 1.0f;
    /**
     * Start point of the current touch and whether it still counts as a tap; the touch listener
     * sets these on ACTION_DOWN and reads them on later events.
     */
    float touchX, touchY;
    boolean isFocus = false;

    // 变形设置用到的参数
    public float mSx = 1.0f;
    public float mSy = 1.0f;
    /**
     * Position recorded the first time onLayout runs with a non-zero x or y; the pre-Honeycomb
     * branch of groupSetScale centres the scaled frame on it.
     */
    private int orgX, orgY;

    /**
     * setFrame_2 runs before the base view exists, so at that point it only stores x, y, width and
     * height; the MYView is then created at the same size and inserted at index 0.
     */
    public MYViewGroup(int w, int h, MLinkBaseActivity ctx) {
        super(ctx);
        this.mlctx = ctx;
        mHashCode = hashCode();
        mSelf = this;
        setFrame_2(0, 0, w, h);
        orgW = w;
        orgH = h;
        view = new MYView(mlctx, w, h);
        addView(view, 0, new AbsoluteLayout.LayoutParams(w, h, 0, 0));
        view.setFocusable(true);
        // Tap detection: a press counts as a tap unless the finger moves too far before it lifts,
        // and every event is also forwarded to the script.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        isFocus = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The allowed drift scales with the screen, 30 of every 320 pixels of
                        // width or 30 of every 480 of height; on a 640 by 960 device either limit
                        // is 60 pixels, and exceeding it on either axis cancels the tap for this
                        // gesture.
                        if (Math.abs(touchX - event.getX()) > BaseActivityCore
                                .getInstance().deviceWidth * 30 / 320
                                || Math.abs(touchY - event.getY()) > BaseActivityCore
                                .getInstance().deviceHeight * 30 / 480) {
                            isFocus = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isFocus) {
                            // Callback code 0 reports a tap with no arguments; it fires before the
                            // code 1 event report below for the same ACTION_UP.
                            BaseActivityCore.getInstance().callback(mSelf, 0, null);
                        }
                        break;
                }
                // 由脚本回调结果决定是否消费事件
                Object result = BaseActivityCore.getInstance().callback(mSelf, 1, new Object[]{event.getAction(), event.getX(), event.getY()});
                // The script's return value is read as a Double, and any non-zero value consumes
                // the event; a null result or 0 lets the touch pass on.
                if (result != null && ((Double) result).intValue() != 0) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 刷新视图
     */
    public void groupRepaint() {
        invalidate();
    }

    /**
     * 添加普通视图
     *
     * @return viewid
     */
    public int groupAddChild(MYViewGroup view, int viewid, int x, int y) {
        // The requested index is clamped: anything negative or above the current child count means
        // append. With 3 children, viewid -1 or 9 becomes 3.
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        // Index 0 is turned into 1 so no child can be placed beneath the base MYView. Example:
        // viewid 0 with 3 children inserts at 1.
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.width,
                view.height, x, y));
        view.setFrame_2(x, y, view.width, view.height);
        this.requestLayout();
        // Returns the child count from before the insert, which equals the new child's index only
        // when it was appended.
        return count;
    }

    /**
     * 添加输入视图
     *
     * @return viewid
     */
    public int groupAddChildEidt(MYInputBox view, int viewid, int x, int y) {
        // Besides adding the input box like groupAddChild, this keeps it in mEditView.
        mEditView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.width,
                view.height, x, y));
        view.setFrame_2(x, y, view.width, view.height);
        this.requestLayout();
        return count;
    }

    /**
     * 添加列表视图
     *
     * @return viewid
     */
    public int groupAddChildList(MYScrollView view, int viewid, int x, int y) {
        // The list is stored so onLayout can resize it to fill this group whenever the layout
        // changes.
        mListView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.width,
                view.height, x, y));
        view.setFrame_2(x, y, view.width, view.height);
        this.requestLayout();
        return count;
    }

    /**
     * 添加横向列表视图
     *
     * @return viewid
     */
    public int groupAddChildHList(MYHScrollView view, int viewid, int x, int y) {
        mHListView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.width,
                view.height, x, y));
        view.setFrame_2(x, y, view.width, view.height);
        this.requestLayout();
        return count;
    }

    /**
     * 添加下拉刷新视图
     *
     * @return viewid
     */
    public int groupAddChildPullList(MYUIPullListView view, int viewid, int x, int y) {
        mPullListView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.width,
                view.height, x, y));
        // The pull list is placed through its own pullListSetFrame rather than setFrame_2.
        view.pullListSetFrame(x, y, view.width, view.height);
        this.requestLayout();
        return count;
    }

    /**
     * 添加WEB视图
     *
     * @return viewid
     */
    public int groupAddChildWeb(MYWebView view, int viewid, int x, int y) {
        mWebView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        // These widget types carry their size in mWidth and mHeight and only have their mX and mY
        // fields updated, so the layout params alone position them.
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加视频播放视图
     *
     * @return viewid
     */
    public int groupAddChildVedio(MYVideoView view, int viewid, int x, int y) {
        mVideoView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加网络Image视图
     *
     * @return viewid
     */
    public int groupAddChildWebImageView(MYWebImageView view, int viewid, int x, int y) {
        mWebImageView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加图片浏览视图
     *
     * @return viewid
     */
    public int groupAddChildPhotoView(MYPhotoView view, int viewid, int x, int y) {
        mPhotoView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加PDF浏览视图
     *
     * @return viewid
     */
    public int groupAddChildPdfView(MYPdfView view, int viewid, int x, int y) {
        mPdfView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加viewpager视图
     *
     * @return viewid
     */
    public int groupAddChildViewPager(MYViewPager view, int viewid, int x, int y) {
        mViewPager = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加MapView视图
     *
     * @return viewid
     */
    public int groupAddChildMapView(MYMapView view, int viewid, int x, int y) {
        mMapView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加字母排序视图
     *
     * @return viewid
     */
    public int groupAddChildLetterSortView(MYLetterSortView view, int viewid, int x, int y) {
        mLetterSortView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加下拉刷新滚动视图
     *
     * @return viewid
     */
    public int groupAddChildPullToRefreshView(MYPullToRefreshScrollView view, int viewid, int x,
                                              int y) {
        mPullToRefreshView = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加ScollerPicker视图
     *
     * @return viewid
     */
    public int groupAddChildScollerPicker(MYScrollPicker view, int viewid, int x, int y) {
        mScrollPicker = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 添加平滑线形视图
     *
     * @return viewid
     */
    public int groupAddChildSmoothLineChart(MYSmoothLineChart view, int viewid, int x, int y) {
        mSmoothLineChart = view;
        int count = getChildCount();
        if (viewid > count || viewid < 0) {
            viewid = count;
        }
        addView(view, viewid == 0 ? 1 : viewid, new AbsoluteLayout.LayoutParams(view.mWidth,
                view.mHeight, x, y));
        view.mX = x;
        view.mY = y;
        this.requestLayout();
        return count;
    }

    /**
     * 清除所有内容
     */
    public void groupClear() {
        // Dropping the draw cell also drops any background image set by groupSetBgImg, because
        // that image is stored on the cell.
        view.drawCell = null;
        view.invalidate();
    }

    /**
     * 移除所有子视图
     */
    public void groupDelAll() {
        // After removing everything, the base view is put back at index 0 with the current width
        // and height, so the index rules of the add methods still hold.
        removeAllViews();
        addView(view, 0, new AbsoluteLayout.LayoutParams(this.width, this.height, 0, 0));
    }

    /**
     * 移除子视图
     */
    public int groupDelChild(MYViewGroup child) {
        // Returns -1 for null, otherwise the index the child held before removal; indexOfChild
        // also gives -1 if the view is not a child here.
        int index = -1;
        if (child == null) {
            return -1;
        }
        index = indexOfChild(child);
        removeView(child);
        return index;
    }

    /**
     * 移除视图
     */
    public boolean groupDelChildIndex(int index) {
        View child;
        int idx;
        // Zero or a negative index removes the last child. Index 0 therefore never removes the
        // base view while other children exist, but it does when the base view is the only child.
        if (index <= 0) {
            idx = getChildCount() - 1;
        } else {
            idx = index;
        }
        // An index past the end yields null from getChildAt, so nothing is removed; the method
        // returns true in every case.
        if ((child = getChildAt(idx)) != null) {
            removeView(child);
        }
        return true;
    }

    public int groupGetStringWidth(String str) {
        return view.getStringWidth(str);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // The bounds passed in are ignored, and the group lays itself out from its own x, y, width
        // and height fields.
        super.onLayout(changed, x, y, x + width, y + height);
        if (changed) {
            layout(x, y, x + width, y + height);
            // The base view is stretched to the full size of the group each time the layout
            // changes.
            view.layout(0, 0, width, height);

            // List, horizontal list, web and video children are resized to fill the group from
            // 0,0; the later widget kinds only trigger the same self layout again.
            if (mListView != null) {
                layout(x, y, x + width, y + height);
                mListView.setFrame_2(0, 0, width, height);
            }

            if (mHListView != null) {
                layout(x, y, x + width, y + height);
                mHListView.setFrame_2(0, 0, width, height);
            }

            if (mWebView != null) {
                layout(x, y, x + width, y + height);
                mWebView.setFrame_2(0, 0, width, height);
            }

            if (mVideoView != null) {
                layout(x, y, x + width, y + height);
                mVideoView.setFrame_2(0, 0, width, height);
            }

            if (mPullListView != null) {
                layout(x, y, x + width, y + height);
            }

            if (mWebImageView != null) {
                layout(x, y, x + width, y + height);
            }

            if (mPdfView != null) {
                layout(x, y, x + width, y + height);
            }

            if (mMapView != null) {
                layout(x, y, x + width, y + height);
            }
            
            if (mPhotoView != null) {
                layout(x, y, x + width, y + height);
            }

            if (mLetterSortView != null) {
                layout(x, y, x + width, y + height);
            }
            
            if (mPullToRefreshView != null) {
                layout(x, y, x + width, y + height);
            }
        }
        // orgX and orgY keep their first non-zero pair. A group that stays at 0,0 keeps retrying
        // until it is moved.
        if(orgX == 0 && orgY == 0) {
            orgX = x;
            orgY = y;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored: the measured size is always the width and height
        // fields.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        setMeasuredDimension(width,height);
    }


    /**
     * A negative width or height keeps the current value, so callers can move without resizing.
     */
    public void setFrame_2(int _x, int _y, int width, int height) {
        if (width < 0) {
            width = this.width;
        }
        if (height < 0) {
            height = this.height;
        }

        // The view is shifted by the difference from the old position at once, before the next
        // layout. Example: x 10 to _x 30 offsets by 20.
        offsetLeftAndRight(_x - x);
        offsetTopAndBottom(_y - y);

        x = _x;
        y = _y;
        this.width = width;
        this.height = height;

        // The base view is resized together with the group; it is still null during the
        // constructor's call.
        if (view != null) {
            view.setSize(width, height);
            view.requestLayout();
        }
        requestLayout();
    }

    /**
     *
     * 获取当前对象的hashcode
     */
    public int groupGetHashcode() {
        return mHashCode;
    }

    public void groupSetDrawCell(MYDrawCell drawCell) {
        view.drawCell = drawCell;
    }

    // -----------------------变化属性----------------------

    public void groupSetHidden(Boolean bHidden) {
        // GONE rather than INVISIBLE, so a hidden group takes no space and gets no touches.
        if (!bHidden) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void groupSetBgColor(final int color) {
        // The top byte is forced to 0xff, so 0x336699 becomes opaque 0xff336699 and any alpha
        // passed in the color is ignored.
        setBackgroundColor(0xff000000 | color);
        layout(x, y, x + width, y + height);
    }

    public void groupSetBgImg(MYImage img) {
        // The draw cell is created on demand, so a background image can be set before any cell has
        // been assigned.
        if (view.drawCell == null) {
            view.drawCell = new MYDrawCell(this);
        }
        view.drawCell.mDrawBgImg = img;
        view.invalidate();
        layout(x, y, x + width, y + height);
    }

    public void groupSetAlpha(float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (AnimationFactory.isOpenSet()) {
                AnimationFactory.setAlphaAnimation(this, alpha);
            } else {
                if (getBackground() != null) {
                    // Without the animation switch, only the background drawable fades; 0.5
                    // becomes (int)127.5, that is 127, and a group with no background shows no
                    // change.
                    getBackground().setAlpha((int) (255 * alpha));
                }
            }
        } else {
            if (getBackground() != null) {
                getBackground().setAlpha((int) (255 * alpha));
            }
        }

        // Stored whatever path was taken above.
        mAlpha = alpha;
        layout(x, y, x + width, y + height);
        invalidate();
    }

    public void groupSetScale(float sx, float sy) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (AnimationFactory.isOpenSet()) {
                AnimationFactory.setScaleAnimation(this, sx, sy);
            } else {
                // The new size is the original size times the factor, and the frame is moved by
                // half the size change to stay centred on its current frame. Example: orgW 100,
                // width 100, x 20, sx 0.5 gives width 50 and x 45.
                float w1 = sx * orgW;
                float h1 = sy * orgH;
                float dw = (width - w1)/2.0f;
                float dh = (height - h1)/2.0f;
                groupSetWH((int)(w1), (int)(h1));
                groupSetXY((int)(x+dw), (int)(y+dh));
            }
        } else {
            float w1 = sx * orgW;
            float h1 = sy * orgH;
            // This branch centres on the original frame instead, using orgW, orgH, orgX and orgY
            // rather than the current size and position.
            float dw = (orgW - w1)/2.0f;
            float dh = (orgH - h1)/2.0f;
            groupSetWH((int)(w1), (int)(h1));
            groupSetXY((int)(orgX+dw), (int)(orgY+dh));
        }

        mSx = sx;
        mSy = sy;
        layout(x, y, x + width, y + height);
    }

    public void groupSetRotate(float a) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (AnimationFactory.isOpenSet()) {
                AnimationFactory.setRotateAnimation(this, a);
            } else {
                // The rotation always starts from 0 degrees and turns about the centre over 1000
                // ms; setFillAfter keeps the final angle on screen after the animation ends.
                Animation anim = new RotateAnimation(0.0f, a, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(1000);
                anim.setFillAfter(true);
                startAnimation(anim);
            }
        } else {
            Animation anim = new RotateAnimation(0.0f, a, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(1000);
            anim.setFillAfter(true);
            startAnimation(anim);
        }
    }

    /**
     * 设置位置
     */
    public void groupSetXY(final int x, final int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (AnimationFactory.isOpenSet()) {
                AnimationFactory.setTransAnimation(this, x, y);
            } else {
                // The fields are set first because onLayout and groupSetWH lay the group out from
                // them; the new layout params and the direct layout call apply the move at once.
                this.x = x;
                this.y = y;
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width, height,
                        this.x, this.y);
                setLayoutParams(lp);
                requestLayout();
                layout(this.x, this.y, this.x + width, this.y + height);
            }
        } else {
            this.x = x;
            this.y = y;
            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width, height,
                    this.x, this.y);
            setLayoutParams(lp);
            requestLayout();
            layout(this.x, this.y, this.x + width, this.y + height);
        }
    }

    /**
     * 设置宽高
     */
    public void groupSetWH(final int width, final int height) {
        // Unlike setFrame_2, this does not resize the base view directly; onLayout stretches it
        // when the layout changes.
        this.width = width;
        this.height = height;
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(this.width, this.height, x,
                y);
        setLayoutParams(lp);
        // When a parent scroll container reference is set, it is asked to re-size its children so
        // its content size follows this group's new size.
        if (mParentList != null) {
            mParentList.autoSizeChild();
        }
        if (mParentHList != null) {
            mParentHList.autoSizeChild();
        }
        if (mPullableMYScrollView != null) {
            mPullableMYScrollView.autoSizeChild();
        }
        layout(x, y, x + this.width, y + this.height);
    }

    @Override
    public int hashcode() {
        return hashCode();
    }

    /**
     * 取宽度
     */
    public int getW() {
        return width;
    }

    /**
     * 取高度
     */
    public int getH() {
        return height;
    }

    /**
     * 横向列表视图
     */
    public MYHScrollView mParentHList = null;

    /**
     * 纵向列表视图
     */
    public MYScrollView mParentList = null;
    /**
     * Pullable scroll parent; like mParentList and mParentHList, groupSetWH calls its
     * autoSizeChild when it is not null.
     */
    public PullableMYScrollView mPullableMYScrollView;

    @Override
    public void onPluginCreate() {

    }

    @Override
    public void onPluginDestroy() {

    }

    @Override
    public void onPluginStart() {

    }

    @Override
    public void onPluginResume() {

    }

    @Override
    public void onPluginPause() {

    }
}
