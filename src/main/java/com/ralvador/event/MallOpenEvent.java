package com.ralvador.event;

/** Posted to switch the main screen to the mall tab. */
public class MallOpenEvent {
}
