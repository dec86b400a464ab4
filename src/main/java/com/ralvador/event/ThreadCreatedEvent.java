package com.ralvador.event;

/** Posted after a thread was created. */
public class ThreadCreatedEvent {
}
