/*
 * Connects the activity's own-code text, the code input and the bottom panel to the views with
 * matching ids under the given root. unbind nulls these three fields and target, and throws if it
 * is called a second time.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class InviteCodeActivity_ViewBinding<T extends InviteCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InviteCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once if any of the three ids is missing or has another widget type.
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.codeTv, "field 'codeTv'", TextView.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottomLl, "field 'bottomLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.codeTv = null;
    target.codeEt = null;
    target.bottomLl = null;

    this.target = null;
  }
}
