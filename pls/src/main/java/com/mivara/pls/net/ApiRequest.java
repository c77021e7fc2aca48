/*
 * Rx subscriber for a single API call. When it is subscribed, it can show a progress dialog over
 * the calling Activity. It hands each emitted item, with the request id, to a ResponseListener,
 * and on error it shows the exception message as a toast. Each of onNext, onCompleted and onError
 * first dismisses the dialog, so the dialog closes at whichever arrives first.
 */
package com.mivara.pls.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;

/**
 * 一次接口请求的订阅者：请求开始时在页面上显示加载框，收到数据后交给监听者（带上请求编号），
 * 出错时提示错误信息。
 */
public class ApiRequest<T> extends Subscriber<T> {

    private final ResponseListener listener;
    private final Context context;
    /**
     * Passed back with every result so that one listener can tell apart several requests it
     * started.
     */
    private final int requestId;
    private boolean showLoading = true;
    private ProgressDialog loadingDialog;

    public ApiRequest(ResponseListener listener, Context context, int requestId) {
        this(listener, context, requestId, true);
    }

    public ApiRequest(ResponseListener listener, Context context, int requestId, boolean showLoading) {
        this.listener = listener;
        this.context = context;
        this.requestId = requestId;
        this.showLoading = showLoading;
    }

    /**
     * Returns this for chaining. It only has an effect if called before subscribing, because
     * onStart reads the flag once.
     */
    public ApiRequest<T> setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    @Override
    public void onStart() {
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("加载中...");
            loadingDialog.show();
        }
    }

    @Override
    public void onNext(T data) {
        dismissLoading();
        if (listener != null) {
            listener.onResponse(data, requestId);
        }
    }

    @Override
    public void onCompleted() {
        dismissLoading();
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        if (context != null) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Nulled so that a second dismiss, such as onCompleted after onNext, does nothing.
        loadingDialog = null;
    }
}
