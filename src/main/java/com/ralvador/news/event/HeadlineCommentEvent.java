package com.ralvador.news.event;

/** A headline comment was posted; body is the server answer. */
public class HeadlineCommentEvent {
    public final String body;

    public HeadlineCommentEvent(String body) {
        this.body = body;
    }
}
