/*
 * Wires five views of a ClassFragment's layout into the fragment's fields, and clears them again
 * in unbind. The constructor looks up each id under the source view and casts the view to the
 * field's type. unbind nulls every field and drops the target, so it can run only once per
 * binding.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.mivara.pls.R;

public class ClassFragment_ViewBinding<T extends ClassFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ClassFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source has no view with that id or the view has
    // another type, so the layout must hold all five ids.
    target.bannerVp = Utils.findRequiredViewAsType(source, R.id.bannerVp, "field 'bannerVp'", ViewPager.class);
    target.pointLl = Utils.findRequiredViewAsType(source, R.id.pointLl, "field 'pointLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.loadTv = Utils.findRequiredViewAsType(source, R.id.loadTv, "field 'loadTv'", TextView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewHeader, "field 'mHeader'", RecyclerViewHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared, so it throws instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerVp = null;
    target.pointLl = null;
    target.mRecyclerView = null;
    target.loadTv = null;
    target.mHeader = null;

    this.target = null;
  }
}
