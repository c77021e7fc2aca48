/*
 * Connects the eleven views of the video detail layout to ClassInfoActivity's fields and releases
 * them in unbind. The constructor finds each id under source and casts the view to the field's
 * type. Every id must exist in the inflated layout, or construction throws. unbind nulls each
 * field and then forgets the target, so a second call fails.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class ClassInfoActivity_ViewBinding<T extends ClassInfoActivity> implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as used up.
   */
  protected T target;

  @UiThread
  public ClassInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.playNumTv = Utils.findRequiredViewAsType(source, R.id.playNumTv, "field 'playNumTv'", TextView.class);
    target.platformTv = Utils.findRequiredViewAsType(source, R.id.platformTv, "field 'platformTv'", TextView.class);
    target.platformDescTv = Utils.findRequiredViewAsType(source, R.id.platformDescTv, "field 'platformDescTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.faceIv = Utils.findRequiredViewAsType(source, R.id.faceIv, "field 'faceIv'", ImageView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.mGridView, "field 'mGridView'", GridView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottomLl, "field 'bottomLl'", LinearLayout.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.mButton, "field 'mButton'", Button.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: after the first call, target is null and this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any use of these fields in the activity throws NullPointerException, so nothing
    // may touch the views once unbound.
    target.mVideoView = null;
    target.titleTv = null;
    target.playNumTv = null;
    target.platformTv = null;
    target.platformDescTv = null;
    target.contentTv = null;
    target.faceIv = null;
    target.mGridView = null;
    target.bottomLl = null;
    target.mButton = null;
    target.backIv = null;

    this.target = null;
  }
}
