package com.mivara.pls.View.adapter;

import android.support.v4.app.FragmentManager;

import com.mivara.pls.View.ExamQuestionFragment;

import java.util.List;

/**
 * Pages of the exam questions.
 */
public class QuestionPagerAdapter2 extends QuestionPagerAdapter {

    public QuestionPagerAdapter2(FragmentManager fm, List<ExamQuestionFragment> fragments) {
        super(fm, fragments);
    }
}
