/*
 * Binds the pager, the progress bar and the counter text of ErrorAnswerQuestionActivity from its
 * layout. findRequiredViewAsType throws if any of these views is missing or of another type.
 * unbind sets the three fields and the target to null, so the activity must not touch these views
 * afterwards.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class ErrorAnswerQuestionActivity_ViewBinding<T extends ErrorAnswerQuestionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ErrorAnswerQuestionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.mPager, "field 'mPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.numTv, "field 'numTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.progressBar = null;
    target.numTv = null;

    this.target = null;
  }
}
