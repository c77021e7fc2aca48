/*
 * Gives TwoLineAdapter the paper title as the first line and the question count with the time
 * limit as the second.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;

import com.mivara.pls.bean.Exam_list;

import java.util.List;

/**
 * Papers not yet taken.
 */
public class ExamListAdapter extends TwoLineAdapter<Exam_list> {

    public ExamListAdapter(Context context, List<Exam_list> items) {
        super(context, items);
    }

    @Override
    protected String getTitle(Exam_list item) {
        return item.title;
    }

    @Override
    protected String getSubtitle(Exam_list item) {
        // For example, question_num 50 and exam_time 90 give "共50题  答题时间90分钟".
        return "共" + item.question_num + "题  答题时间" + item.exam_time + "分钟";
    }
}
