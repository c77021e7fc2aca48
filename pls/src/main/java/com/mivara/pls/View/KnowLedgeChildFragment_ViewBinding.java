/*
 * Connects the seven views that KnowLedgeChildFragment declares with @BindView to their ids in the
 * inflated layout, and clears them again when unbinding.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class KnowLedgeChildFragment_ViewBinding<T extends KnowLedgeChildFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind to mark the bindings as cleared.
   */
  protected T target;

  @UiThread
  public KnowLedgeChildFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes the call fail and
    // names the field in its message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    target.previouRl = Utils.findRequiredViewAsType(source, R.id.previouRl, "field 'previouRl'", RelativeLayout.class);
    target.nextRl = Utils.findRequiredViewAsType(source, R.id.nextRl, "field 'nextRl'", RelativeLayout.class);
    target.pageTv = Utils.findRequiredViewAsType(source, R.id.pageTv, "field 'pageTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.titleEnglishTv = Utils.findRequiredViewAsType(source, R.id.titleEnglishTv, "field 'titleEnglishTv'", TextView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.imgIv, "field 'imgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields lets the fragment drop its references to the destroyed view tree.
    target.mListView = null;
    target.previouRl = null;
    target.nextRl = null;
    target.pageTv = null;
    target.titleTv = null;
    target.titleEnglishTv = null;
    target.imgIv = null;

    this.target = null;
  }
}
