package com.ralvador.event;

/** Posted when the channel at a tab position changed. */
public class ChannelEvent {

    private final int position;

    public ChannelEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
