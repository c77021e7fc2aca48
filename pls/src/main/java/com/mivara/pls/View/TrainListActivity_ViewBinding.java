/*
 * Binds the list activity's single recycler view from its layout and clears it on unbind; a second
 * unbind throws.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class TrainListActivity_ViewBinding<T extends TrainListActivity> implements Unbinder {
	protected T target;

	@UiThread
	public TrainListActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Throws when the id is missing or is not a RecyclerView.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.recyclerView = null;

		this.target = null;
	}
}
