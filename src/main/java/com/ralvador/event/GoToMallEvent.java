package com.ralvador.event;

/** Posted before opening the mall from a feed item; the main screen opens the mall as for MallOpenEvent. */
public class GoToMallEvent extends MallOpenEvent {
}
