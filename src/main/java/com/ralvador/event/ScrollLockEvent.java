package com.ralvador.event;

/** Posted to lock or unlock scrolling of a page. */
public class ScrollLockEvent {

    public boolean locked;
}
