/*
 * Split-screen host activity with a fixed-width left bar holding a MYViewGroup and a content area
 * where MLinkGroupTemplate child activities run under a LocalActivityManager, each keyed by its
 * seq. Navigation uses two overlapping containers: an animated change builds the new page in the
 * spare one, slides both, then swaps the references so mContainer holds the visible page. mSeqs is
 * the page stack, appended to by each child through add() during its onCreate. mRootSeqs records
 * seqs pushed with pushRoot, and pop removes single pages only while the stack is longer than
 * mRootSeqs. Lifecycle events go to the NavCtrl handler through callbackStatic.
 */
package com.LansaLix.plugins.MLView.MLinkGroup;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.R;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.core.MYLinkNavCtrl;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MLinkGroupActivity extends MLinkBaseActivity {

    private AbsoluteLayout mContainer;


    private AbsoluteLayout mLeftBar;

    private LocalActivityManager mManager;
    /**
     * Sequence id of this group from the intent's seq extra, sent with every NavCtrl lifecycle
     * callback.
     */
    private int seq;
    /**
     * Left bar width in pixels; each MLinkGroupTemplate reads it to size its own root view.
     */
    public int mLeftViewWidth;

    /**
     * Spare container that receives the incoming page during an animated change and then trades
     * places with mContainer.
     */
    private AbsoluteLayout mContainer_temp;


    /**
     * Passing this as animat to launchActivity replaces the page in place, with no animation and
     * no container swap.
     */
    public final int animat_none = -1; // 无动画

    /**
     * Stack of child seqs, with the last element on top.
     */
    private ArrayList<Integer> mSeqs = new ArrayList<Integer>();
    private ArrayList<Integer> mRootSeqs = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlink_activity_group);
        Intent intent = getIntent();
        seq = intent.getIntExtra("seq", 0);
        // Falls back to 200 px when the extra is missing.
        mLeftViewWidth = intent.getIntExtra("leftWiewWidth", 200);

        mContainer = (AbsoluteLayout) findViewById(R.id.group_containerLayout);
        mContainer_temp = (AbsoluteLayout) findViewById(R.id.group_containerLayout_temp);

        mLeftBar = (AbsoluteLayout) findViewById(R.id.group_leftLayout);
        // The left bar sits at x 0 and both containers start at its right edge with the remaining
        // width; e.g. screen 1080 and width 200 give containers 880 px wide at left margin 200.
        reSizeViewGroup(mLeftBar, mLeftViewWidth, 0);
        reSizeViewGroup(mContainer_temp, screenWidth - mLeftViewWidth, mLeftViewWidth);
        reSizeViewGroup(mContainer, screenWidth - mLeftViewWidth, mLeftViewWidth);

        initLuaLeftView(mLeftViewWidth);
    }


    private void reSizeViewGroup(ViewGroup content, int width, int leftMargin) {

        // The cast assumes the view sits in a FrameLayout; layout params of another type throw
        // ClassCastException.
        FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) content.getLayoutParams();
        lpContent.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        lpContent.width = width;
        lpContent.leftMargin = leftMargin;
        content.setLayoutParams(lpContent);

    }

    private void initLuaLeftView(int leftViewWidth) {

        rootView = new MYViewGroup(leftViewWidth, screenHeight, this);
        mLeftBar.addView(rootView, new AbsoluteLayout.LayoutParams(leftViewWidth,
                screenHeight, 0, 0));
        BaseActivityCore.getInstance().add(this);
        // NavCtrl receives the seq and this activity only after the left root view is attached.
        callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onCreate, new Object[]{seq, this});
    }

    public void onBackPressed() {
        // The manager is fetched lazily here and in the navigation methods.
        if (mManager == null) {
            mManager = getLocalActivityManager();
        }
        // Back goes to the visible child, which decides whether to pop; with no child the group
        // itself finishes.
        if (mManager.getCurrentActivity() != null) {
            mManager.getCurrentActivity().onBackPressed();
        } else {
            finish();
        }

    }


    public void launchActivity(int id, int animat, boolean isPush) {
        Window window;
        Intent intent;
        if (mManager == null)
            mManager = getLocalActivityManager();
        // Without animation the visible container is simply emptied and refilled.
        if (animat == animat_none) {
            mContainer.removeAllViews();
            intent = new Intent(getBaseContext(),
                    MLinkGroupTemplate.class);
            intent.putExtra("seq", id); // 为了页面获取
            // The seq as a string is the manager's id for the child, and destroyActivity uses the
            // same id later.
            window = mManager.startActivity(id + "", intent);
            View view = window.getDecorView();
            mContainer.addView(view);
        } else {
            if (isPush) {
                intent = new Intent(getBaseContext(),
                        MLinkGroupTemplate.class);
                intent.putExtra("seq", id); // 为了页面获取
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                window = mManager.startActivity(id + "", intent);
                View newView = window.getDecorView();
                Animation animationOut = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.mlink_out_to_left_translate);
                Animation animationIn = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.mlink_in_from_right_translate);
                animationIn.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the slide the roles swap: the container holding the new page
                        // becomes mContainer, and the old one is emptied for the next change.
                        AbsoluteLayout temp = mContainer;
                        mContainer = mContainer_temp;
                        mContainer_temp = temp;
                        mContainer_temp.removeAllViews();
                    }
                });

                // Raises the spare container above the visible one, then raises the left bar
                // again, so the incoming page slides in from the right above the old page but
                // under the bar.
                mContainer_temp.removeAllViews();
                mContainer_temp.getParent()
                        .bringChildToFront(mContainer_temp);
                mLeftBar.getParent()
                        .bringChildToFront(mLeftBar);
                mContainer_temp.addView(newView);
                mContainer_temp.startAnimation(animationIn);
                mContainer.startAnimation(animationOut);
            } else {
                intent = new Intent(getBaseContext(),
                        MLinkGroupTemplate.class);
                intent.putExtra("seq", id); // 为了页面获取
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                window = mManager.startActivity(id + "", intent);
                View newView = window.getDecorView();
                Animation animationOut = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.mlink_out_to_right_translate);
                Animation animationIn = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.mlink_in_from_left_translate);
                animationIn.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // On backward moves the incoming page slides in behind the outgoing one
                        // and is raised only when the slide ends, with the left bar raised after
                        // it.
                        mContainer_temp.getParent()
                                .bringChildToFront(mContainer_temp);
                        mLeftBar.getParent()
                                .bringChildToFront(mLeftBar);
                        AbsoluteLayout temp = mContainer;
                        mContainer = mContainer_temp;
                        mContainer_temp = temp;
                        mContainer_temp.removeAllViews();
                    }
                });

                mContainer_temp.removeAllViews();

                mContainer_temp.addView(newView);
                mContainer_temp.startAnimation(animationIn);
                mContainer.startAnimation(animationOut);
            }
        }
    }

    public MYViewGroup getLeftRootView() {
        return rootView;
    }


    public void pop(int animat) {
        if (mManager == null)
            mManager = getLocalActivityManager();
        // When no pages sit above the roots, every child is destroyed from the top down and the
        // whole group is popped through BaseActivityCore.
        if (mSeqs.size() <= mRootSeqs.size()) {
            while (mSeqs.size() > 0) {
                int tempSeq = mSeqs.remove(mSeqs.size() - 1);
                mManager.destroyActivity(tempSeq + "", true);
            }
            BaseActivityCore.getInstance().pop(animat);
            return;
        }
        // The top seq is removed and the page beneath is shown with a backward slide before the
        // removed child is destroyed; e.g. mSeqs [3,7,9] with roots [3] shows 7 and destroys 9.
        int tempSeq = mSeqs.remove(mSeqs.size() - 1);
        launchActivity(mSeqs.get(mSeqs.size() - 1), animat, false);// 进入跳转页
        mManager.destroyActivity(tempSeq + "", true);
    }

    public void popOfViewCtrl(int vcSeq, int animat) {
        if (mManager == null)
            mManager = getLocalActivityManager();
        // vcSeq must be in mSeqs. Children above it are destroyed from the top down; e.g.
        // [3,7,9,11] with vcSeq 7 destroys 11 and then 9, and shows 7 with a backward slide.
        int tempSeq = mSeqs.get(mSeqs.size() - 1);
        while (vcSeq != tempSeq) {
            mManager.destroyActivity(tempSeq + "", true);
            mSeqs.remove(mSeqs.size() - 1);
            tempSeq = mSeqs.get(mSeqs.size() - 1);
        }
        launchActivity(vcSeq, animat, false);
    }


    public void push(int seq, int animat, MLinkBaseActivity ml) {
        // The stack is not touched here; the new child appends its seq through add() in its
        // onCreate.
        launchActivity(seq, animat, true);
    }

    public void pushRoot(int seq, int animat, MLinkBaseActivity ml) {
        if (mManager == null) {
            mManager = getLocalActivityManager();
        }
        // The first root is shown without animation and recorded as a root.
        if (mSeqs.size() == 0) {
            launchActivity(seq, animat_none, true);

            mRootSeqs.add(seq);
        } else {
            if (mSeqs.size() > mRootSeqs.size()) {
                // Pages above the roots are unwound one at a time, each time showing the page
                // beneath before destroying the removed child.
                while (mSeqs.size() > mRootSeqs.size()) {

                    Integer removedSeq = mSeqs.remove(mSeqs.size() - 1);
                    launchActivity(mSeqs.get(mSeqs.size() - 1), animat_none, false);
                    mManager.destroyActivity(removedSeq + "", true);
                }
                launchActivity(seq, animat_none, true);
                // An unknown seq becomes a new root. A known root is moved to the end of mSeqs so
                // it is the top that pop reads; e.g. mSeqs [3,5] with pushRoot(3) becomes [5,3].
                if (!mRootSeqs.contains(seq)) { // 判断是否存在 栈不止1个
                    mRootSeqs.add(seq);
                } else { // 如果存在 first 要和last 交换位置,应该先删除 栈中 当前seq再 add进去
                    int index = mSeqs.indexOf(seq);
                    mSeqs.remove(index);

                    mSeqs.add(seq);

                }

            } else { // 当任何一级不存在多个栈，但要判断是否要交换first last 要把当前的seq放在最后
                // Same root handling when no pages sit above the roots.
                launchActivity(seq, animat_none, true);
                if (!mRootSeqs.contains(seq)) { // 判断是否存在 栈不止1个
                    mRootSeqs.add(seq);
                } else { // 如果存在 first 要和last 交换位置 ,应该先删除 栈中 当前seq再 add进去
                    int index = mSeqs.indexOf(seq);
                    mSeqs.remove(index);
                    mSeqs.add(seq);
                }
            }

        }

    }

    public void add(int seq) {
        // Called by each MLinkGroupTemplate from its onCreate.
        mSeqs.add(seq);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isoncreate is cleared after the first resume, so the resume callback is skipped right
        // after creation and sent on later resumes.
        if (!isoncreate) {
            callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onResume, new Object[]{seq});
        }
        isoncreate = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onPause, new Object[]{seq});
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callbackStatic("NavCtrl", MYLinkNavCtrl.resultCode_onDestroy, new Object[]{seq});
        // Child activities are destroyed with the group before the references are dropped.
        getLocalActivityManager().removeAllActivities();
        rootView = null;
        mContainer = null;
        mContainer_temp = null;
        mLeftBar = null;
        mManager = null;
        mSeqs = null;
        mRootSeqs = null;
        super.onDestroy();

    }

}
