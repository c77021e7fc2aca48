/*
 * Connects the eleven views of the wrong-answer question screen to fields of an
 * ExamErrorQuestionFragment. The constructor looks up each view by id inside the inflated source
 * view and writes it, already cast, into the matching field of the target. unbind() later clears
 * those fields and drops the target, so a binding can be unbound only once.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class ExamErrorQuestionFragment_ViewBinding<T extends ExamErrorQuestionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExamErrorQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the expected type; otherwise ButterKnife throws,
    // and the quoted field name appears in the error message.
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.questionTv, "field 'questionTv'", TextView.class);
    target.optionsLl = Utils.findRequiredViewAsType(source, R.id.optionsLl, "field 'optionsLl'", LinearLayout.class);
    target.answerTv = Utils.findRequiredViewAsType(source, R.id.answerTv, "field 'answerTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.descTv, "field 'descTv'", TextView.class);
    target.plLl = Utils.findRequiredViewAsType(source, R.id.plLl, "field 'plLl'", LinearLayout.class);
    target.plBottomLl = Utils.findRequiredViewAsType(source, R.id.plBottomLl, "field 'plBottomLl'", LinearLayout.class);
    target.bbsLl = Utils.findRequiredViewAsType(source, R.id.bbsLl, "field 'bbsLl'", LinearLayout.class);
    target.bbsIv = Utils.findRequiredViewAsType(source, R.id.bbsIv, "field 'bbsIv'", ImageView.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.sendTv, "field 'sendTv'", TextView.class);
    target.cancelBbsIv = Utils.findRequiredViewAsType(source, R.id.cancelBbsIv, "field 'cancelBbsIv'", ImageView.class);
    target.bbsEt = Utils.findRequiredViewAsType(source, R.id.bbsEt, "field 'bbsEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionTv = null;
    target.optionsLl = null;
    target.answerTv = null;
    target.descTv = null;
    target.plLl = null;
    target.plBottomLl = null;
    target.bbsLl = null;
    target.bbsIv = null;
    target.sendTv = null;
    target.cancelBbsIv = null;
    target.bbsEt = null;

    // Dropping the target makes this binding unusable, so the fragment can be collected even if
    // the binding object is still held somewhere.
    this.target = null;
  }
}
