/*
 * Converts an ErrorQuestionInfo into a new QuestionInfo and hands it to setQuestion, so the
 * QuestionFragment screen can show it unchanged. The answer listener and the correct-answer
 * listener are forwarded to the base class, with the correct-answer listener used as its result
 * listener.
 */
package com.mivara.pls.View;

import com.mivara.pls.bean.ErrorQuestionInfo;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.listener.AnswerListener;

/**
 * 错题练习的单道题目：与 QuestionFragment 相同的界面，答对时通知 OnCorrectListener。
 */
public class ErrorQuestionFragment extends QuestionFragment {

    public void setQuestionInfo(ErrorQuestionInfo errorQuestion) {
        // Only these six fields are copied; any other field of the new QuestionInfo keeps its
        // default.
        QuestionInfo bean = new QuestionInfo();
        bean.id = errorQuestion.id;
        bean.type = errorQuestion.type;
        bean.question = errorQuestion.question;
        bean.opt_list = errorQuestion.opt_list;
        bean.answer = errorQuestion.answer;
        bean.describe = errorQuestion.describe;
        setQuestion(bean);
    }

    public void setQuestionListener(AnswerListener listener) {
        setAnswerListener(listener);
    }

    public void setCorrectListener(ErrorQuestionSingleActivity.OnCorrectListener listener) {
        setResultListener(listener);
    }
}
