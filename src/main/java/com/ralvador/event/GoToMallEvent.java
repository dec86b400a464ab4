package com.ralvador.event;

/** Posted before opening the mall from a feed item. */
public class GoToMallEvent {
}
