package com.ralvador.event;

/** Posted with the id of the match question the web page shows. */
public class QuestionIdEvent {

    public String questionId;

    public QuestionIdEvent(String questionId) {
        this.questionId = questionId;
    }
}
