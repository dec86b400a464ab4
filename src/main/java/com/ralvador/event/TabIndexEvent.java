package com.ralvador.event;

/** Posted to switch the main tabs to an index. */
public class TabIndexEvent {

    public int index;

    public TabIndexEvent(int index) {
        this.index = index;
    }
}
