/*
 * Connects the password-change activity's three EditText fields and its button to views found by
 * id in a given root, and releases them on unbind. Each lookup goes through
 * findRequiredViewAsType, which throws if the id is absent or the view has another type, so the
 * layout must contain all four.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class PwdChangeActivity_ViewBinding<T extends PwdChangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PwdChangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.originPwdEt = Utils.findRequiredViewAsType(source, R.id.originPwEt, "field 'originPwdEt'", EditText.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.newPwEt, "field 'newPwdEt'", EditText.class);
    target.renewPwdEt = Utils.findRequiredViewAsType(source, R.id.renewPwEt, "field 'renewPwdEt'", EditText.class);
    target.changePwBt = Utils.findRequiredViewAsType(source, R.id.changePwBt, "field 'changePwBt'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.originPwdEt = null;
    target.newPwdEt = null;
    target.renewPwdEt = null;
    target.changePwBt = null;

    this.target = null;
  }
}
