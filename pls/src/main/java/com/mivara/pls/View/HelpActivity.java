/*
 * Static help screen: it only sets the layout and the title, with no listeners, list, presenter or
 * network requests.
 */
package com.mivara.pls.View;

import android.view.View;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;

public class HelpActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initData() {
        setTitleText("帮助");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // No presenter is needed since nothing is loaded.
        return null;
    }

    @Override
    public void onClick(View view) {

    }
}
