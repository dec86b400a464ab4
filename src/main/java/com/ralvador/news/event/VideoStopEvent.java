package com.ralvador.news.event;

/** The page with the given tag stops its video and turns to the given orientation. */
public class VideoStopEvent {
    public final int orientation;
    public final String tag;

    public VideoStopEvent(int orientation, String tag) {
        this.orientation = orientation;
        this.tag = tag;
    }
}
