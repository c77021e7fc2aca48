package com.mivara.pls.listener;

/**
 * Listener of a single question page with its own buttons. It is handed to the page as an
 * AnswerListener: an answer counts as a submit and reveals the explanation.
 */
public interface QuestionListener extends AnswerListener {

    void onNextClick();

    void onPreviousClick();

    void onSubmitClick();

    /**
     * The explanation of the question qid is now shown.
     */
    void onShowDescribe(String qid);

    @Override
    default void onAnswered(String qid) {
        onSubmitClick();
        onShowDescribe(qid);
    }

    @Override
    default void onNext() {
        onNextClick();
    }

    @Override
    default void onPrevious() {
        onPreviousClick();
    }
}
