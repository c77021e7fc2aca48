/*
 * App bar behavior that corrects fling direction and decides when a RecyclerView fling counts as
 * consumed. onNestedPreScroll records the direction of the latest drag, and onNestedFling reads
 * it, so the fling handling relies on a prior pre-scroll to know the direction.
 */
package com.mivara.pls.weight;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * Adapter position the first visible row must exceed before an upward fling is treated as
     * consumed.
     */
    private static final int CHILD_OFFSET_LIMIT = 3;

    /**
     * True when the latest nested pre-scroll had a positive dy; starts false.
     */
    private boolean lastScrolledDown;

    public FlingBehavior() {

    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Flips the velocity sign whenever it disagrees with the last drag, so the fling always
        // follows the latest scroll direction; for example, velocityY 800 after an upward drag
        // becomes -800.
        if ((velocityY > 0 && !lastScrolledDown) || (velocityY < 0 && lastScrolledDown)) {
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // With the first visible row at position 5 the fling is marked consumed; at position 2
            // it is not, and that flag is what gets passed to AppBarLayout.Behavior.
            consumed = childAdapterPosition > CHILD_OFFSET_LIMIT;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Set after the parent handles the pre-scroll so the next fling sees this drag's
        // direction.
        lastScrolledDown = dy > 0;
    }
}
