/*
 * Shows a single question with the training layout and adds previous and next buttons on top of
 * QuestionFragment's answering. Those buttons are registered after the base listeners, and onClick
 * sends them to the stored listener while every other view goes to QuestionFragment.
 */
package com.mivara.pls.View;

import android.view.View;

import com.mivara.pls.R;
import com.mivara.pls.listener.AnswerListener;

/**
 * 每日训练的单道题目：与 QuestionFragment 相同的界面和作答流程，另有上一题、下一题
 * （TrainAnswerActivity 的题目页不能滑动，翻页交给 AnswerListener 的 onPrevious、onNext）。
 */
public class TrainQuestionFragment extends QuestionFragment {

    /**
     * Kept here as well as passed to setAnswerListener because onClick calls onPrevious and onNext
     * on it; it must be set before either button is pressed.
     */
    private AnswerListener listener;

    public void setListener(AnswerListener listener) {
        this.listener = listener;
        setAnswerListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_train;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        rootView.findViewById(R.id.previousBtn).setOnClickListener(this);
        rootView.findViewById(R.id.nextQuestionBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.previousBtn) {
            listener.onPrevious();
        } else if (v.getId() == R.id.nextQuestionBtn) {
            listener.onNext();
        } else {
            // Every other view, such as the answer controls, keeps the base class handling.
            super.onClick(v);
        }
    }
}
