/*
 * Reuses CollectionQuestionActivity and declares two callbacks. ClearErrorListener's default
 * onCorrect passes the question id on to onClearError unchanged, so implementers only write
 * onClearError.
 */
package com.mivara.pls.View;

/**
 * 单道错题：与 CollectionQuestionActivity 相同的界面、参数（bean、flag、title）和返回值（清除成功后为 1）。
 */
public class ErrorQuestionSingleActivity extends CollectionQuestionActivity {

    /**
     * 题目答对时回调。
     */
    public interface OnCorrectListener {
        void onCorrect(String qid);
    }

    /**
     * 答对后清除错题；作为 OnCorrectListener 传入时，onCorrect 转到 onClearError。
     */
    public interface ClearErrorListener extends OnCorrectListener {
        void onClearError(String errorId);

        @Override
        default void onCorrect(String qid) {
            onClearError(qid);
        }
    }
}
