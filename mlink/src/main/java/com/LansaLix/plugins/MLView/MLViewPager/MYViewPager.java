/*
 * Horizontal pager plugin that shows MYViewGroup pages and reports paging to the owning
 * MLinkBaseActivity. Each page is wrapped in a full-size AbsoluteLayout. Callback code 0 fires
 * while scrolling and code 1 fires when a different page settles. The public page methods take
 * 1-based indexes, edit the shared views list and then call notifyDataSetChanged. The inner
 * adapter reads that same outer list and answers POSITION_NONE, so every change rebuilds all
 * pages. Touch interception stops the parent from taking horizontal swipes but releases clearly
 * vertical drags to it.
 */
package com.LansaLix.plugins.MLView.MLViewPager;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MYViewPager extends ViewPager implements MLPlugin {
    private static final String TAG = "UIViewPager";
    public int mWidth = 0;
    public int mHeight = 0;
    public int mX = 0;
    public int mY = 0;
    private int absx, absy;
    private MLinkBaseActivity mlctx;
    private MYViewPager mViewPager = null;
    private List<View> views;
    private PagerAdapter adapter;
    private ViewGroup.LayoutParams params;
    /**
     * Movement threshold in pixels: a move longer than this on either axis, measured from the DOWN
     * point, counts as a drag in onInterceptTouchEvent.
     */
    private int activePix = 5;

    @SuppressWarnings("deprecation")
    public MYViewPager(final int w, final int h, MLinkBaseActivity ctx) {
        super(ctx);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // 实例化视图
        mlctx = ctx;
        mWidth = w;
        mHeight = h;
        mViewPager = this;
        views = new ArrayList<View>();
        adapter = new MyViewPagerAdapter(views);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            // Last page reported through callback 1; it starts at 0, so settling on the first page
            // without leaving it is never reported.
            int curIndex = 0;

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Sends the position plus two and the screen width minus the scrolled pixels; e.g.
                // position 0 with a 120 px offset on a 720 px screen gives {2, 600}.
                mlctx.callback(MYViewPager.this, 0, new Object[]{position + 2,
                        mlctx.screenWidth - positionOffsetPixels});
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Reports only when scrolling has stopped on a page other than the last reported
                // one, and sends it as a 1-based index.
                if (state == SCROLL_STATE_IDLE && curIndex != MYViewPager.this.getCurrentItem()) {
                    curIndex = MYViewPager.this.getCurrentItem();
                    mlctx.callback(MYViewPager.this, 1, new Object[]{curIndex + 1});
                }
            }
        });
    }

    private boolean mIsBeingDragged;
    private int xLast;
    int yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        ViewParent mParent = getParent();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                if (mParent != null) {
                    // Claims the gesture at its start so an enclosing scrolling parent does not
                    // take the first moves.
                    mParent.requestDisallowInterceptTouchEvent(true);
                }
                xLast = x;
                yLast = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - xLast;
                int deltaY = y - yLast;
                absx = Math.abs(deltaX);
                absy = Math.abs(deltaY);

                if (absx > activePix || absy > activePix) {
                    mIsBeingDragged = true;
                    // Hands the gesture back to the parent only when vertical motion dominates and
                    // exceeds 50 px; e.g. dx 10, dy 60 releases it, while dx 40, dy 45 does not.
                    if (absy > absx && absy > 50) {
                        if (mParent != null) {
                            mParent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releases the claim at gesture end so the next gesture starts from the DOWN case
                // again.
                if (mParent != null) {
                    mParent.requestDisallowInterceptTouchEvent(false);
                }
                break;

        }
        boolean superBack = false;
        // An IllegalArgumentException from the base pager is printed and counted as no intercept.
        try {
            superBack = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Intercepts only when this view saw a move past activePix and the base pager also wants
        // the event.
        return mIsBeingDragged && superBack ? true : false;
    }

    public void addPage(MYViewGroup mlvc) {
        if (mlvc != null) {
            if (views == null) {
                views = new ArrayList<View>();
            }
            // Each page gets its own wrapper using the shared fill-parent params, so the adapter
            // handles wrappers, not the MYViewGroup itself.
            AbsoluteLayout temp = new AbsoluteLayout(mlctx);
            temp.setLayoutParams(params);
            temp.addView(mlvc);
            views.add(temp);
        } else {
            return;
        }
        adapter.notifyDataSetChanged();

    }

    public void insertPage(MYViewGroup mlvc, int index) {
        if (mlvc != null) {
            if (views == null) {
                views = new ArrayList<View>();
            }
            AbsoluteLayout temp = new AbsoluteLayout(mlctx);
            temp.setLayoutParams(params);
            temp.addView(mlvc);
            // index is 1-based: insertPage(x, 1) puts the page first; an index outside 1..size+1
            // makes List.add throw.
            views.add(index - 1, temp);
        } else {
            return;
        }
        adapter.notifyDataSetChanged();

    }

    public void delPage(int index) {
        if (views != null) {
            if (views.size() > 0 && index > 0) {
                // Removes the page at the 1-based index; index 0 or below and an empty list leave
                // everything unchanged and skip the adapter update.
                views.remove(index - 1);
            } else {
                return;
            }
        } else {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void setCurPage(final int index) {
        Handler handle = new Handler();
        // The page change runs 10 ms later on the calling thread's looper, converted to 0-based
        // and with smooth scrolling.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index - 1, true);
            }
        }, 10);

    }

    public void delAllPage() {
        // Replaces the list and the adapter rather than clearing them, so the pager drops every
        // page and restarts from an empty adapter.
        views = new ArrayList<View>();
        adapter = new MyViewPagerAdapter(views);
        mViewPager.setAdapter(adapter);
    }

    public View listGetCurrentView(int index) {
        // 1-based accessor that returns the AbsoluteLayout wrapper, not the MYViewGroup that was
        // added.
        return views.get(index - 1);
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        // 界面列表
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);// 删除页卡

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡

            // Reads the outer views list, so it follows whichever list the page methods last
            // replaced or edited.
            container.addView(views.get(position), 0);// 添加页卡
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as gone makes notifyDataSetChanged destroy and re-create all
            // pages, so inserts and deletes in the middle show up.
            return POSITION_NONE;
        }
    }

    @Override
    public int hashcode() {
        return this.hashCode();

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

    @Override
    public void onPluginStart() {

    }

}
