package com.ralvador.news.event;

/** Refresh the tab at the given index. */
public class RefreshTabEvent {
    public final int index;

    public RefreshTabEvent(int index) {
        this.index = index;
    }
}
