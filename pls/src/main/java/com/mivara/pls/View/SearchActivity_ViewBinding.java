/*
 * Connects SearchActivity's eight view fields to views found by id under the given root view, and
 * disconnects them on unbind. The constructor stores the activity as its target and does every
 * lookup at once. unbind nulls each field and then the target. A second unbind call therefore
 * finds no target and throws IllegalStateException.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a view that is missing from the layout or has another type fails
    // here. The quoted field name goes into that error.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.searchIv, "field 'searchIv'", ImageView.class);
    target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.mTagFlowLayout, "field 'mTagFlowLayout'", TagFlowLayout.class);
    target.historyLl = Utils.findRequiredViewAsType(source, R.id.historyLl, "field 'historyLl'", LinearLayout.class);
    target.searchResultLl = Utils.findRequiredViewAsType(source, R.id.searchResultLl, "field 'searchResultLl'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from running against an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;
    target.cancelTv = null;
    target.searchIv = null;
    target.mTagFlowLayout = null;
    target.historyLl = null;
    target.searchResultLl = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Clearing the target last marks this binding as used up.
    this.target = null;
  }
}
