package com.ralvador.event;

import com.ralvador.news.model.ThreadVideoModel;

/** Posted when the video of a thread item was clicked. */
public class ThreadVideoClickEvent {

    public ThreadVideoModel model;
    public int position;

    public ThreadVideoClickEvent(ThreadVideoModel model, int position) {
        this.model = model;
        this.position = position;
    }
}
