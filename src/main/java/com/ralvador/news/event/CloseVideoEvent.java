package com.ralvador.news.event;

/** The page with the given tag leaves full-screen video in the given orientation. */
public class CloseVideoEvent {
    public final int orientation;
    public final String tag;

    public CloseVideoEvent(int orientation, String tag) {
        this.orientation = orientation;
        this.tag = tag;
    }
}
