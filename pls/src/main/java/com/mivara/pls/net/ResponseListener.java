/*
 * Callback interface for request results. Overriding any one method intercepts the chain at that
 * point, and overriding none discards every result.
 */
package com.mivara.pls.net;

/**
 * 请求结果回调。ApiRequest 调用 onResponse；实现者只需重写其中一个方法，
 * 默认实现依次交给下一个：onResponse → onResult → onSuccess。
 */
public interface ResponseListener {

    default void onResponse(Object data, int requestId) {
        onResult(data, requestId);
    }

    default void onResult(Object data, int requestId) {
        onSuccess(data, requestId);
    }

    default void onSuccess(Object data, int requestId) {
    }
}
