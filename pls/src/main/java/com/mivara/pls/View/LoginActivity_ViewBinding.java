/*
 * Binds LoginActivity's eight view fields: the constructor looks up each id in source, checks its
 * type and assigns it to the target, and unbind nulls the same fields.
 */
package com.mivara.pls.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivara.pls.R;

/**
 * Holds the target only between construction and unbind.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.twoRl = Utils.findRequiredViewAsType(source, R.id.twoRl, "field 'twoRl'", RelativeLayout.class);
        target.registTv = Utils.findRequiredViewAsType(source, R.id.registTv, "field 'registTv'", TextView.class);
        target.loginId = Utils.findRequiredViewAsType(source, R.id.loginId, "field 'loginId'", EditText.class);
        target.loginPwd = Utils.findRequiredViewAsType(source, R.id.loginPwd, "field 'loginPwd'", EditText.class);
        target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottomLl, "field 'bottomLl'", LinearLayout.class);
        target.wexinIv = Utils.findRequiredViewAsType(source, R.id.wexinIv, "field 'wexinIv'", ImageView.class);
        target.qqIv = Utils.findRequiredViewAsType(source, R.id.qqIv, "field 'qqIv'", ImageView.class);
        target.sinaIv = Utils.findRequiredViewAsType(source, R.id.sinaIv, "field 'sinaIv'", ImageView.class);
    }

    /**
     * Clears every bound field and drops the target. A second call finds target null and throws
     * IllegalStateException, so each binding can be unbound once.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.twoRl = null;
        target.registTv = null;
        target.loginId = null;
        target.loginPwd = null;
        target.bottomLl = null;
        target.wexinIv = null;
        target.qqIv = null;
        target.sinaIv = null;

        this.target = null;
    }
}
