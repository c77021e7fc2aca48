/*
 * Binds the four views of a MainActivity (content frame, bottom navigation bar, toolbar, splash
 * image) into its fields from a source view, and clears them again on unbind. The constructor must
 * run before the activity touches those fields, and unbind may run once only.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.mivara.pls.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the source or
    // the view found there is not of the given type.
    target.mainFrameLayout = Utils.findRequiredViewAsType(source, R.id.mainFrameLayout, "field 'mainFrameLayout'", FrameLayout.class);
    target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.mBottomNavigationBar, "field 'mBottomNavigationBar'", BottomNavigationBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.splashIv = Utils.findRequiredViewAsType(source, R.id.splashIv, "field 'splashIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainFrameLayout = null;
    target.mBottomNavigationBar = null;
    target.mToolbar = null;
    target.splashIv = null;

    this.target = null;
  }
}
