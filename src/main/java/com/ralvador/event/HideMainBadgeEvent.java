package com.ralvador.event;

/** Posted to hide the badge of the main tab. */
public class HideMainBadgeEvent {
}
