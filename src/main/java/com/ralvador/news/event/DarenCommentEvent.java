package com.ralvador.news.event;

/** An expert comment was posted; body is the server answer. */
public class DarenCommentEvent {
    public final String body;

    public DarenCommentEvent(String body) {
        this.body = body;
    }
}
