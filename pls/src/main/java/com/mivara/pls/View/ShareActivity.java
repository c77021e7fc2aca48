/*
 * Shows a fixed share screen that loads its layout and sets a fixed title, while its listener,
 * data, presenter and click hooks do nothing.
 */
package com.mivara.pls.View;

import android.view.View;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;

public class ShareActivity extends BaseActivity2 {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initTitle() {
        setTitleText("\u5206\u4eab\u4e00\u4e0b");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
