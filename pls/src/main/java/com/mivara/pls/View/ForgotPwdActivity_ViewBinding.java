/*
 * Connects the activity's back icon, centre panel, three input fields and get-code text to the
 * views with matching ids under the given root. The constructor assigns each field, and unbind
 * nulls them all together with target. After that, any further unbind call throws.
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

public class ForgotPwdActivity_ViewBinding<T extends ForgotPwdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgotPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or a view of another type fails here, so the layout must contain all six ids
    // with these widget types.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
    target.centerRl = Utils.findRequiredViewAsType(source, R.id.centerRl, "field 'centerRl'", RelativeLayout.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwdEt, "field 'pwdEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    target.getCodeTv = Utils.findRequiredViewAsType(source, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIv = null;
    target.centerRl = null;
    target.phoneEt = null;
    target.pwdEt = null;
    target.codeEt = null;
    target.getCodeTv = null;

    this.target = null;
  }
}
