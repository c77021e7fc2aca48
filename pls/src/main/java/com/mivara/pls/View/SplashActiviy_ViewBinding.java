/*
 * Connects SplashActiviy's bound view fields to the views in an inflated layout, and later
 * detaches them.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class SplashActiviy_ViewBinding<T extends SplashActiviy> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActiviy_ViewBinding(T target, View source) {
    this.target = target;

    // Each field is filled from source by id, with a description naming the field and the view
    // class it must have.
    target.oneLl = Utils.findRequiredViewAsType(source, R.id.oneLl, "field 'oneLl'", LinearLayout.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.logoIv, "field 'logoIv'", ImageView.class);
    target.adRl = Utils.findRequiredViewAsType(source, R.id.adRl, "field 'adRl'", RelativeLayout.class);
    target.adIv = Utils.findRequiredViewAsType(source, R.id.adIv, "field 'adIv'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.mTextView, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind throws here. Clearing the fields drops
    // the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oneLl = null;
    target.logoIv = null;
    target.adRl = null;
    target.adIv = null;
    target.mTextView = null;

    this.target = null;
  }
}
