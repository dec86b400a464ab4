package com.ralvador.event;

/** Posted when the message entry was clicked. */
public class MessageClickEvent {
}
