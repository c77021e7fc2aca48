/*
 * Gives TwoLineAdapter the paper title as the first line and the question count with the score as
 * the second.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;

import com.mivara.pls.bean.Finished_exam_list;

import java.util.List;

/**
 * Papers already handed in, with their score.
 */
public class FinishedExamAdapter extends TwoLineAdapter<Finished_exam_list> {

    public FinishedExamAdapter(Context context, List<Finished_exam_list> items) {
        super(context, items);
    }

    @Override
    protected String getTitle(Finished_exam_list item) {
        return item.title;
    }

    @Override
    protected String getSubtitle(Finished_exam_list item) {
        // For example, question_num 20 and score 85 give "共20题  得分：85".
        return "共" + item.question_num + "题  得分：" + item.score;
    }
}
