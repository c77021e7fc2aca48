/*
 * Generic confirm dialog configured by a DialogBean: the image, text and confirm label come from
 * the bean, and four flags can hide the icon, the text or either button. Each button dismisses the
 * dialog before calling its listener method, so the dialog is already closed when the callback
 * runs.
 */
package com.mivara.pls.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.pls.R;
import com.mivara.pls.bean.DialogBean;

/**
 * Icon, text and buttons taken from a DialogBean. Either button closes the dialog and tells the
 * listener.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context, int themeResId, DialogBean bean, final ConfirmDialogListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_confirm);
        ImageView confirmIv = (ImageView) findViewById(R.id.confirmIv);
        TextView descTv = (TextView) findViewById(R.id.confirmDescTv);
        Button confirmBtn = (Button) findViewById(R.id.confirmBtn);
        Button cancelBtn = (Button) findViewById(R.id.confirmCancelBtn);
        confirmIv.setImageResource(bean.getImg());
        descTv.setText(bean.getDesc());
        confirmBtn.setText(bean.getButtonStr());
        // GONE is used instead of INVISIBLE, so hidden parts take no space in the layout.
        confirmIv.setVisibility(bean.isShowImg() ? View.VISIBLE : View.GONE);
        descTv.setVisibility(bean.isShowDesc() ? View.VISIBLE : View.GONE);
        confirmBtn.setVisibility(bean.isShowBtn() ? View.VISIBLE : View.GONE);
        cancelBtn.setVisibility(bean.isShowCancel() ? View.VISIBLE : View.GONE);
        // The listener must not be null, because a null one would throw on the first tap.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });
        // The cancel button gets no text from the bean; its label comes from the layout.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }
}
