package com.ralvador.event;

/** Posted to the favourites page to reload it. */
public class EventMessage {
}
