/*
 * Connects the activity's knowledge ListView to the view with id knowledgeLv under the given root.
 * unbind nulls that field and target, and a second unbind call throws.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class KnowActivity_ViewBinding<T extends KnowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public KnowActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails here if knowledgeLv is missing from the layout or is not a ListView.
    target.knowledgeLv = Utils.findRequiredViewAsType(source, R.id.knowledgeLv, "field 'knowledgeLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.knowledgeLv = null;

    this.target = null;
  }
}
