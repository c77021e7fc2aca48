/*
 * Connects the question text view and the options container to an ExamQuestionFragment. unbind()
 * nulls both fields and then the target, and rejects a second call.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class ExamQuestionFragment_ViewBinding<T extends ExamQuestionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExamQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.questionTv = Utils.findRequiredViewAsType(source, R.id.questionTv, "field 'questionTv'", TextView.class);
    target.optionsLl = Utils.findRequiredViewAsType(source, R.id.optionsLl, "field 'optionsLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionTv = null;
    target.optionsLl = null;

    this.target = null;
  }
}
