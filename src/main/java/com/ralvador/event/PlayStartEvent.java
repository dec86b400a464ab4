package com.ralvador.event;

/** Posted when a video starts playing. */
public class PlayStartEvent {
}
