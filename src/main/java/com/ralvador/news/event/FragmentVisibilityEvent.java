package com.ralvador.news.event;

/** The main feed page became visible or hidden. */
public class FragmentVisibilityEvent {
    public final boolean visible;

    public FragmentVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
