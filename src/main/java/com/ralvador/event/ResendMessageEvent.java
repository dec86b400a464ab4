package com.ralvador.event;

/** Posted to send a failed chat message again. */
public class ResendMessageEvent {

    public String message;

    public ResendMessageEvent(String message) {
        this.message = message;
    }
}
