/*
 * Bottom-anchored, full-width dialog whose grid adapter builds plain TextViews in code, one per
 * question. Each cell is coloured by whether its zero-based position is a key of the answered map.
 * The dialog only displays the sheet; the caller's click listener decides what a tap does.
 */
package com.mivara.pls.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mivara.pls.R;

import java.util.Map;

/**
 * Answer sheet of an exam: the numbers 1..total in a grid, the answered ones (the keys of
 * answered, by position) marked. A tap goes to the given listener with the question's position.
 */
public class AnswerSheetDialog extends Dialog {

    public AnswerSheetDialog(final Context context, int themeResId, final Map<Integer, String> answered,
                             final int total, AdapterView.OnItemClickListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_answer_sheet);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Row height of 40dp converted to pixels, for example 120 at a density of 3. The cast
        // truncates any fraction.
        final int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        GridView sheetGv = (GridView) findViewById(R.id.sheetGv);
        sheetGv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return total;
            }

            @Override
            public Object getItem(int position) {
                // Items are the one-based question numbers, while ids and clicked positions stay
                // zero-based.
                return position + 1;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Views are recycled, so layout params, text and both colours are set again on
                // every call, not only when a view is created.
                TextView numTv = convertView == null ? new TextView(context) : (TextView) convertView;
                numTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                numTv.setGravity(Gravity.CENTER);
                numTv.setText(String.valueOf(position + 1));
                // Keys are zero-based: a key of 0 marks the cell labelled 1.
                boolean done = answered.containsKey(position);
                numTv.setBackgroundColor(done ? Color.parseColor("#37C6C5") : Color.parseColor("#EEEEEE"));
                numTv.setTextColor(done ? Color.WHITE : Color.parseColor("#333333"));
                return numTv;
            }
        });
        // The listener receives the zero-based position, which is the same index used as the
        // answered key.
        sheetGv.setOnItemClickListener(listener);
    }
}
