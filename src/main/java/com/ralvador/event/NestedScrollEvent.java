package com.ralvador.event;

/** Posted to switch nested scrolling of a page. */
public class NestedScrollEvent {

    public boolean disableNestedScroll;
}
