package com.ralvador.event;

/** Posted when a playing video view is closed. */
public class VideoCloseEvent {
}
