/*
 * Binds SettingActivity's version label by id under the given root view and clears it on unbind. A
 * missing or wrongly typed view fails during the lookup. A second unbind throws
 * IllegalStateException because the target is already cleared.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.versionCodeTv = Utils.findRequiredViewAsType(source, R.id.versionCodeTv, "field 'versionCodeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionCodeTv = null;

    this.target = null;
  }
}
