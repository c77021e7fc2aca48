/*
 * Connects the nine views of the exam home layout to fields of an ExamFragment. The constructor
 * finds each one by id inside source and assigns it already cast, and unbind() nulls every field
 * and then the target, so a second unbind() throws.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class ExamFragment_ViewBinding<T extends ExamFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExamFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field if the id is missing
    // from the layout or has a different view type.
    target.faceIv = Utils.findRequiredViewAsType(source, R.id.faceIv, "field 'faceIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.examNumTv = Utils.findRequiredViewAsType(source, R.id.examNumTv, "field 'examNumTv'", TextView.class);
    target.errorNumTv = Utils.findRequiredViewAsType(source, R.id.errorNumTv, "field 'errorNumTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.descTv, "field 'descTv'", TextView.class);
    target.percentTv = Utils.findRequiredViewAsType(source, R.id.percentTv, "field 'percentTv'", TextView.class);
    target.historyLl = Utils.findRequiredViewAsType(source, R.id.historyLl, "field 'historyLl'", LinearLayout.class);
    target.schoolLl = Utils.findRequiredViewAsType(source, R.id.schoolLl, "field 'schoolLl'", LinearLayout.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind(), so this guard rejects repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faceIv = null;
    target.nameTv = null;
    target.examNumTv = null;
    target.errorNumTv = null;
    target.descTv = null;
    target.percentTv = null;
    target.historyLl = null;
    target.schoolLl = null;
    target.nextBtn = null;

    // After this the binding holds no reference to the fragment or its views.
    this.target = null;
  }
}
