package com.ralvador.event;

/** Posted before navigating to the mall from a news item. */
public class MallEvent {
}
