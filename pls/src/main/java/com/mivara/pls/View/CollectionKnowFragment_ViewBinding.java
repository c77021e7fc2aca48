/*
 * Binds the fragment layout's single ListView to CollectionKnowFragment.mListView, throwing if the
 * id is missing, and nulls it in unbind, which works once per binding.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class CollectionKnowFragment_ViewBinding<T extends CollectionKnowFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionKnowFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
