package com.ralvador.event;

/** Posted before navigating to the mall from a news item; the main screen opens the mall as for MallOpenEvent. */
public class MallEvent extends MallOpenEvent {
}
