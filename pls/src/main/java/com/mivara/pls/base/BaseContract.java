/*
 * Defines the back handler that BaseActivity.handleBack calls. A handler that overrides none of
 * the steps ends at the empty goHome, so back then does nothing at all.
 */
package com.mivara.pls.base;

/**
 * 页面与其返回处理者之间的约定。
 */
public interface BaseContract {

    /**
     * 返回键/标题栏返回时由页面调用 onBack()；每个实现只需重写其中一个方法，
     * 默认实现依次交给下一个：onBack → onExitRequested → onCancel → goHome。
     */
    interface BasePresenter {

        default void onBack() {
            onExitRequested();
        }

        default void onExitRequested() {
            onCancel();
        }

        default void onCancel() {
            goHome();
        }

        default void goHome() {
        }
    }
}
