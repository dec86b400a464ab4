package com.ralvador.event;

/** Posted when a chat message was removed from the list. */
public class DeleteMessageEvent {

    public String message;

    public DeleteMessageEvent(String message) {
        this.message = message;
    }
}
