/*
 * Connects a TrainShareActivity to its layout. The constructor looks up six required views by id
 * in the source view and stores each one into the activity's fields. unbind later sets those same
 * fields back to null and drops the target.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class TrainShareActivity_ViewBinding<T extends TrainShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TrainShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is not of
    // the stated type, so a layout change that removes one of these views fails here at bind time.
    target.faceIv = Utils.findRequiredViewAsType(source, R.id.faceIv, "field 'faceIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.wexinIv = Utils.findRequiredViewAsType(source, R.id.wexinIv, "field 'wexinIv'", ImageView.class);
    target.friendIv = Utils.findRequiredViewAsType(source, R.id.friendIv, "field 'friendIv'", ImageView.class);
    target.qqIv = Utils.findRequiredViewAsType(source, R.id.qqIv, "field 'qqIv'", ImageView.class);
    target.zoneIv = Utils.findRequiredViewAsType(source, R.id.zoneIv, "field 'zoneIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of quietly repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faceIv = null;
    target.nameTv = null;
    target.wexinIv = null;
    target.friendIv = null;
    target.qqIv = null;
    target.zoneIv = null;

    this.target = null;
  }
}
