package com.ralvador.news.event;

/** A feed page became visible or hidden. */
public class VisibilityEvent {
    public final boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
