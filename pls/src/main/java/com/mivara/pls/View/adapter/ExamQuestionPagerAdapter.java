package com.mivara.pls.View.adapter;

import android.support.v4.app.FragmentManager;

import com.mivara.pls.View.ExamQuestionFragment;

import java.util.List;

/**
 * Pages of the exam questions.
 */
public class ExamQuestionPagerAdapter extends QuestionPagerAdapter {

    public ExamQuestionPagerAdapter(FragmentManager fm, List<ExamQuestionFragment> fragments) {
        super(fm, fragments);
    }
}
