/*
 * Binds the title and content TextViews of the knowledge detail layout into
 * CollectionKnowledgeActivity, and clears them in unbind, which throws if called twice.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class CollectionKnowledgeActivity_ViewBinding<T extends CollectionKnowledgeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionKnowledgeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must be present as TextViews in the inflated layout, or construction throws.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.contentTv = null;

    this.target = null;
  }
}
