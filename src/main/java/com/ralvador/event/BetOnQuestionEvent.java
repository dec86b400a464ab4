package com.ralvador.event;

/** Posted when the web page bet on a match question. */
public class BetOnQuestionEvent {

    public String questionId;

    public BetOnQuestionEvent(String questionId) {
        this.questionId = questionId;
    }
}
