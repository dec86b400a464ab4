package com.ralvador.event;

/** Posted to ask the current list to refresh. */
public class RefreshEvent {
}
