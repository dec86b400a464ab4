package com.ralvador.event;

/** Posted with the server's reply to a new comment; data.is_first marks the user's first comment. */
public class FirstCommentEvent {

    public Response response;

    public FirstCommentEvent(Response response) {
        this.response = response;
    }

    public static class Response {
        public Data data;
    }

    public static class Data {
        public boolean is_first;
    }
}
