/*
 * Connects the training fragment's annotated view fields to its layout: the constructor finds each
 * view by id, checks its type and assigns it to the target's package-visible field. unbind
 * releases them later, and the two calls must come in that order, once each.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class TrainFragment_ViewBinding<T extends TrainFragment> implements Unbinder {
	protected T target;

	@UiThread
	public TrainFragment_ViewBinding(T target, View source) {
		// Kept so unbind knows which object to clear; set back to null at the end of unbind.
		this.target = target;

		// Utils.findRequiredViewAsType throws when the id is missing or the view is of another
		// class, so a layout change surfaces here rather than as a later null.
		target.signLl = Utils.findRequiredViewAsType(source, R.id.signLl, "field 'signLl'", LinearLayout.class);
		target.planLl = Utils.findRequiredViewAsType(source, R.id.planLl, "field 'planLl'", LinearLayout.class);
		target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
		target.zhishidianLl = Utils.findRequiredViewAsType(source, R.id.zhishidianLl, "field 'zhishidianLl'", LinearLayout.class);
		target.cuotiLl = Utils.findRequiredViewAsType(source, R.id.cuotiLl, "field 'cuotiLl'", LinearLayout.class);
		target.planNumTv = Utils.findRequiredViewAsType(source, R.id.planNumTv, "field 'planNumTv'", TextView.class);
		target.clockNumTv = Utils.findRequiredViewAsType(source, R.id.clockNumTv, "field 'clockNumTv'", TextView.class);
		target.answerNumTv = Utils.findRequiredViewAsType(source, R.id.answerNumTv, "field 'answerNumTv'", TextView.class);
		target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv, "field 'errorTv'", TextView.class);
		target.tipTv = Utils.findRequiredViewAsType(source, R.id.tipTv, "field 'tipTv'", TextView.class);
		target.hbtIb = Utils.findRequiredViewAsType(source, R.id.hbtIb, "field 'hbtIb'", ImageButton.class);
		target.hbtIv = Utils.findRequiredViewAsType(source, R.id.hbtIv, "field 'hbtIv'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of silently clearing fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clearing every field lets the views be released with the layout while the fragment
		// object lives on.
		target.signLl = null;
		target.planLl = null;
		target.nextBtn = null;
		target.zhishidianLl = null;
		target.cuotiLl = null;
		target.planNumTv = null;
		target.clockNumTv = null;
		target.answerNumTv = null;
		target.errorTv = null;
		target.tipTv = null;
		target.hbtIb = null;
		target.hbtIv = null;

		this.target = null;
	}
}
