/*
 * Shows a success toast and closes the screen once a request succeeds.
 */
package com.mivara.pls.base;

/**
 * 提交类页面的基类：请求成功后提示并关闭页面。
 */
public abstract class BaseMvpActivity extends BaseActivity2 {

    public void onRequestSuccess() {
        showToast("修改成功");
        finish();
    }
}
