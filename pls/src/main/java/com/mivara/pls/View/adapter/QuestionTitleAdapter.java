package com.mivara.pls.View.adapter;

import android.content.Context;

import java.util.List;

/**
 * Titles of questions or knowledge entries, one per row.
 */
public class QuestionTitleAdapter extends TwoLineAdapter<String> {

    public QuestionTitleAdapter(Context context, List<String> titles) {
        super(context, titles);
    }

    @Override
    protected String getTitle(String item) {
        return item;
    }
}
