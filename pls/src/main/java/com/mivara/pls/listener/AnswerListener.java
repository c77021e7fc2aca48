package com.mivara.pls.listener;

/**
 * Reports from a question page to the screen that pages through the questions. Every screen
 * handles onAnswered, onNext and onPrevious; the other methods are handled only where needed.
 */
public interface AnswerListener {

    void onAnswered(String qid);

    void onNext();

    void onPrevious();

    default void onUnanswered() {
    }

    default void onFinish() {
    }

    /**
     * Sent by QuestionFragment once an option is chosen.
     */
    default void onAnswer(String qid) {
        onAnswered(qid);
    }

    /**
     * Sent by the fill-in page when the user goes on after a right answer.
     */
    default void nextQuestion() {
        onNext();
    }
}
