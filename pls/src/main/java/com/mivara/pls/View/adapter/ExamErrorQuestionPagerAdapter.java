package com.mivara.pls.View.adapter;

import android.support.v4.app.FragmentManager;

import com.mivara.pls.View.ExamErrorQuestionFragment;

import java.util.List;

/**
 * Pages of a handed-in paper under review.
 */
public class ExamErrorQuestionPagerAdapter extends QuestionPagerAdapter {

    public ExamErrorQuestionPagerAdapter(FragmentManager fm, List<ExamErrorQuestionFragment> fragments) {
        super(fm, fragments);
    }
}
