package com.ralvador.event;

/** Posted when the game dialog closes. */
public class GameStopEvent {
}
