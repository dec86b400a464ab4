package com.ralvador.news.event;

/** The tab at the given position was tapped again. */
public class TabReselectEvent {
    public final int position;

    public TabReselectEvent(int position) {
        this.position = position;
    }
}
