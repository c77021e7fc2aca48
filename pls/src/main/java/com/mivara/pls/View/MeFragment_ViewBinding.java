/*
 * Fills a MeFragment's six clickable rows, name text and face image from the inflated view, and
 * nulls the same eight fields on unbind. Binding has to happen before the fragment registers its
 * click listeners, since initListeners dereferences the row fields.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at once, with the quoted field description
    // in the message.
    target.openprofileLl = Utils.findRequiredViewAsType(source, R.id.openprofileLl, "field 'openprofileLl'", LinearLayout.class);
    target.shareLl = Utils.findRequiredViewAsType(source, R.id.shareLl, "field 'shareLl'", LinearLayout.class);
    target.codeLl = Utils.findRequiredViewAsType(source, R.id.codeLl, "field 'codeLl'", LinearLayout.class);
    target.settingLl = Utils.findRequiredViewAsType(source, R.id.settingLl, "field 'settingLl'", LinearLayout.class);
    target.contactLl = Utils.findRequiredViewAsType(source, R.id.contactLl, "field 'contactLl'", LinearLayout.class);
    target.collectLl = Utils.findRequiredViewAsType(source, R.id.collectLl, "field 'collectLl'", LinearLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.faceIv = Utils.findRequiredViewAsType(source, R.id.faceIv, "field 'faceIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after target was cleared, throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.openprofileLl = null;
    target.shareLl = null;
    target.codeLl = null;
    target.settingLl = null;
    target.contactLl = null;
    target.collectLl = null;
    target.nameTv = null;
    target.faceIv = null;

    // Dropping the reference is what makes the next unbind fail through the check above.
    this.target = null;
  }
}
