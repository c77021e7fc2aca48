/*
 * Shows the dialog_loading layout under the theme passed in; the content is set at construction,
 * so the dialog is ready to show.
 */
package com.mivara.pls.View.dialog;

import android.app.Dialog;
import android.content.Context;

import com.mivara.pls.R;

/**
 * Spinner with "加载中...".
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
    }
}
