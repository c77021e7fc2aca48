package com.mivara.pls.View.adapter;

import android.content.Context;

import com.mivara.pls.bean.ErrorSelectInfo;

import java.util.List;

/**
 * Categories of wrong answers with the number of wrong questions in each.
 */
public class ErrorListAdapter extends TwoLineAdapter<ErrorSelectInfo> {

    public ErrorListAdapter(Context context, List<ErrorSelectInfo> items) {
        super(context, items);
    }

    @Override
    protected String getTitle(ErrorSelectInfo item) {
        return item.title;
    }

    @Override
    protected String getSubtitle(ErrorSelectInfo item) {
        return "错题 " + item.error_question_num + " 道";
    }
}
