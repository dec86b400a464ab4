package com.ralvador.news.event;

/** The main tab (1 feed, 2 match, 4 community …) was tapped again while shown. */
public class PageStateEvent {
    public final int state;

    public PageStateEvent(int state) {
        this.state = state;
    }
}
