/*
 * Binds the ad activity's single image view, adIv, from the root view and nulls it on unbind; a
 * missing or mistyped adIv makes the constructor throw, and a repeated unbind throws
 * IllegalStateException.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class RamdomAdActivity_ViewBinding<T extends RamdomAdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RamdomAdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.adIv = Utils.findRequiredViewAsType(source, R.id.adIv, "field 'adIv'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adIv = null;

    this.target = null;
  }
}
