/*
 * Dialog that shows the contact layout in the given theme. Its button only dismisses the dialog,
 * and nothing is reported back to the caller.
 */
package com.mivara.pls.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mivara.pls.R;

/**
 * "联系我们" notice, closed with its button.
 */
public class ContactDialog extends Dialog {

    public ContactDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_contact);
        findViewById(R.id.contactOkBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
