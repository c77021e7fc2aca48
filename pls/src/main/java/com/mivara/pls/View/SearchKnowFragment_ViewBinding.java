/*
 * Binds SearchKnowFragment's list view by id under the given root view and clears it on unbind. A
 * missing or wrongly typed view fails during the lookup. A second unbind throws
 * IllegalStateException because the target is already cleared.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class SearchKnowFragment_ViewBinding<T extends SearchKnowFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchKnowFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
