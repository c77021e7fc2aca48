/*
 * Bottom-anchored, full-width single-choice dialog backed by a plain ArrayAdapter over the given
 * strings. A tap passes the position and string to onOptionSelected, which by default forwards to
 * onPlanSelected, and then closes the dialog.
 */
package com.mivara.pls.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivara.pls.R;

import java.util.List;

/**
 * Options in a list at the bottom of the screen; a tap reports the option and closes the dialog.
 */
public class OptionDialog extends Dialog {

    public OptionDialog(Context context, int themeResId, final List<String> options,
                        final OnOptionSelectedListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_option);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView optionLv = (ListView) findViewById(R.id.optionLv);
        // The adapter wraps the same list, so a clicked position indexes options directly.
        optionLv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options));
        optionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.onOptionSelected(position, options.get(position));
                dismiss();
            }
        });
    }
}
