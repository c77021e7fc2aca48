/*
 * Binds ZhouBianFragment's single WebView field to the view with id mWebView, and fails if that
 * view is missing or of another type. unbind sets that field to null and throws if the bindings
 * were already cleared.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class ZhouBianFragment_ViewBinding<T extends ZhouBianFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ZhouBianFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;

    this.target = null;
  }
}
