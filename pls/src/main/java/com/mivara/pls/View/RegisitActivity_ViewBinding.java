/*
 * Connects the views of a RegisitActivity layout to that activity's fields and later detaches
 * them. The constructor finds each view by id under the given root view, casts it and stores it on
 * the target. unbind clears those fields and drops the target, so it may run only once for each
 * binding.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class RegisitActivity_ViewBinding<T extends RegisitActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisitActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must find a view of the named type. The quoted field name goes into the error
    // raised when the id is missing or the view has another type, so the layout and the field
    // types must stay in step.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
    target.centerRl = Utils.findRequiredViewAsType(source, R.id.centerRl, "field 'centerRl'", RelativeLayout.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwdEt, "field 'pwdEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    target.getCodeTv = Utils.findRequiredViewAsType(source, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
    target.bwcTv = Utils.findRequiredViewAsType(source, R.id.bwcTv, "field 'bwcTv'", TextView.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.loginTv, "field 'loginTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIv = null;
    target.centerRl = null;
    target.phoneEt = null;
    target.pwdEt = null;
    target.codeEt = null;
    target.getCodeTv = null;
    target.bwcTv = null;
    target.loginTv = null;

    this.target = null;
  }
}
