/*
 * Binds the list, the switch and the count text of ErrorActivity from its layout.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
 * contain all three ids. unbind sets all three fields and the target to null.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class ErrorActivity_ViewBinding<T extends ErrorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ErrorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.mSwitch, "field 'mSwitch'", Switch.class);
    target.errorNumTv = Utils.findRequiredViewAsType(source, R.id.errorNumTv, "field 'errorNumTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mSwitch = null;
    target.errorNumTv = null;

    this.target = null;
  }
}
