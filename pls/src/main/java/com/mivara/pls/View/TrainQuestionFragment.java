package com.mivara.pls.View;

import com.mivara.pls.listener.AnswerListener;

/**
 * 每日训练的单道题目：与 QuestionFragment 相同的界面和作答流程。
 */
public class TrainQuestionFragment extends QuestionFragment {

    public void setListener(AnswerListener listener) {
        setAnswerListener(listener);
    }
}
