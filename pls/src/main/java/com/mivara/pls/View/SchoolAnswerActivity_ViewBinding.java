/*
 * Connects the five question-page views of SchoolAnswerActivity to its fields and clears them
 * again on unbind. Each lookup needs a view of the given type under the root, and the quoted field
 * name is used in the error when one is missing.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class SchoolAnswerActivity_ViewBinding<T extends SchoolAnswerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SchoolAnswerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.numTv, "field 'numTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.answerEt = Utils.findRequiredViewAsType(source, R.id.answerEt, "field 'answerEt'", EditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already cleared, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typeTv = null;
    target.numTv = null;
    target.titleTv = null;
    target.answerEt = null;
    target.nextBtn = null;

    this.target = null;
  }
}
