/*
 * Shows the feedback screen: it inflates activity_react and sets the title in initData, while
 * listeners, views and click handling are left empty and createCallback returns null.
 */
package com.mivara.pls.View;

import android.view.View;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;

public class ReactActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_react;
    }

    @Override
    protected void initData() {
        setTitleText("反馈");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected BaseContract.BasePresenter createCallback() {
        return null;
    }

    @Override
    public void onClick(View view) {

    }
}
