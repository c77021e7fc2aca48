/*
 * Connects the two ListViews of the exam history screen to an ExamHistoryListActivity, and
 * unbind() clears them and the target so the activity is no longer referenced.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class ExamHistoryListActivity_ViewBinding<T extends ExamHistoryListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExamHistoryListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topLv = Utils.findRequiredViewAsType(source, R.id.topLv, "field 'topLv'", ListView.class);
    target.bottomLv = Utils.findRequiredViewAsType(source, R.id.bottomLv, "field 'bottomLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached only if unbind() was already called once, since that call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLv = null;
    target.bottomLv = null;

    this.target = null;
  }
}
