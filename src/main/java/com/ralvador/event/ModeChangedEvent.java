package com.ralvador.event;

/** Posted after the day/night mode changed. */
public class ModeChangedEvent {
}
