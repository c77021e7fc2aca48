/*
 * Fills TestClassInfoActivity's video view and button fields from an inflated layout, and clears
 * them on unbind.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class TestClassInfoActivity_ViewBinding<T extends TestClassInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TestClassInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes the id, a description naming the field and the view class it must have.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.mButton, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null below, a second unbind fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mButton = null;

    this.target = null;
  }
}
