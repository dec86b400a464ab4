package com.ralvador.event;

/** Posted when the video browser opens. */
public class VideoBrowserEvent {
}
