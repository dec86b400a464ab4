package com.ralvador.event;

/** Posted with the list position whose video plays. */
public class PlayPositionEvent {

    public int position;

    public PlayPositionEvent(int position) {
        this.position = position;
    }
}
