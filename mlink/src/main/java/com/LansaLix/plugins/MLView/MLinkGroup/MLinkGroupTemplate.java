/*
 * Child page activity run inside MLinkGroupActivity. It builds a MYViewGroup that fills the area
 * right of the parent's left bar, registers its seq on the parent's stack and reports its
 * lifecycle to NavCtrl, which also decides whether the back key pops it.
 */
package com.LansaLix.plugins.MLView.MLinkGroup;

import android.os.Bundle;
import android.widget.AbsoluteLayout;

import com.LansaLix.base.R;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.core.MYLinkNavCtrl;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.utils.MLLog;

public class MLinkGroupTemplate extends MLinkBaseActivity {
    private int seq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbsoluteLayout al = (AbsoluteLayout) findViewById(R.id.base_defalutContentRootLayout);
        seq = getIntent().getIntExtra("seq", 0);
        // getParent() must be a MLinkGroupActivity; the width is the screen width minus the left
        // bar, e.g. 1080 - 200 = 880.
        int leftViewWidth = ((MLinkGroupActivity) getParent()).mLeftViewWidth;
        rootView = new MYViewGroup(screenWidth - leftViewWidth,
                screenHeight, this);
        al.addView(rootView, new AbsoluteLayout.LayoutParams(screenWidth
                - leftViewWidth, screenHeight, 0, 0));

        ((MLinkGroupActivity) getParent()).add(seq);

        // The seq is already on the parent stack when NavCtrl receives seq, this page and its root
        // view.
        callbackStatic("NavCtrl",MYLinkNavCtrl.resultCode_onCreate, new Object[] { seq, this, rootView });
    }

    @Override
    public void onBackPressed() {
        MLLog.i("onBackPressed()");
        Object status = callbackStatic("NavCtrl",MYLinkNavCtrl.resultCode_onPressKeyBack, new Object[] { seq });
        // 返回值为0时出栈
        if (status != null) {
            // The handler's result must be a Double. 0.0 pops this page through the parent with
            // animation 1, while any other value or null keeps the page.
            int type = (int) ((double) ((Double) status));
            if (type == 0) {
                ((MLinkGroupActivity) getParent()).pop(1);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume callback is skipped on the first resume after creation and sent on later
        // ones.
        if (!isoncreate) {
            callbackStatic("NavCtrl",MYLinkNavCtrl.resultCode_onResume, new Object[] { seq });
        }
        isoncreate = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        callbackStatic("NavCtrl",MYLinkNavCtrl.resultCode_onPause, new Object[] { seq });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLLog.i("MLinkGroupTemplate    onDestroy seq = "+seq);
        // Only reports destruction; removing the seq from the parent stack is done by the parent's
        // pop methods.
        callbackStatic("NavCtrl",MYLinkNavCtrl.resultCode_onDestroy, new Object[]{seq});
        rootView = null;
        super.onDestroy();
    }

}
