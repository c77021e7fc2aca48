/*
 * Connects MyInfoActivity's bound view fields to views found by id in a source view, and clears
 * them again. The constructor looks up each required id and casts it to the field's type. unbind
 * nulls the same ten fields and then the stored target, so it works once per binding.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

public class MyInfoActivity_ViewBinding<T extends MyInfoActivity>  implements Unbinder {

    protected T target;

    /**
     * findRequiredViewAsType fails if the id is missing or the view has another type, and names
     * the field in that error. Note that gradesTv comes from gradeTv and phoneTv from tellphoneTv.
     */
    @UiThread
    public MyInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.faceIv = Utils
                .findRequiredViewAsType(source, R.id.imageView1, "field 'faceIv'", ImageView.class);

        target.nikenameTv = Utils
                .findRequiredViewAsType(source, R.id.nikenameTv, "field 'nikenameTv'", TextView.class);

        target.sexTv = Utils
                .findRequiredViewAsType(source, R.id.sexTv, "field 'sexTv'", TextView.class);

        target.mailTv = Utils
                .findRequiredViewAsType(source, R.id.mailTv, "field 'mailTv'", TextView.class);

        target.SchoolTv = Utils
                .findRequiredViewAsType(source, R.id.SchoolTv, "field 'SchoolTv'", TextView.class);

        target.gradesTv = Utils
                .findRequiredViewAsType(source, R.id.gradeTv, "field 'gradesTv'", TextView.class);

        target.collegeTv = Utils
                .findRequiredViewAsType(source, R.id.collegeTv, "field 'collegeTv'", TextView.class);

        target.phoneTv = Utils
                .findRequiredViewAsType(source, R.id.tellphoneTv, "field 'phoneTv'", TextView.class);

        target.areaTv = Utils
                .findRequiredViewAsType(source, R.id.areaTv, "field 'areaTv'", TextView.class);

        target.backIv = Utils
                .findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.faceIv = null;
        target.nikenameTv = null;
        target.sexTv = null;
        target.mailTv = null;
        target.SchoolTv = null;
        target.gradesTv = null;
        target.collegeTv = null;
        target.phoneTv = null;
        target.areaTv = null;
        target.backIv = null;

        // Dropping the target ends this binding's link to the activity.
        this.target = null;
    }
}
