package com.ralvador.event;

/** Posted when a main tab was selected. */
public class TabSelectedEvent {

    public int position;
    public boolean currentShow;

    public TabSelectedEvent(int position, boolean currentShow) {
        this.position = position;
        this.currentShow = currentShow;
    }
}
