package com.ralvador.news.event;

/** Result of an invitation to the item with the given id. */
public class InviteCallbackEvent {
    public final int id;
    public final boolean success;

    public InviteCallbackEvent(int id, boolean success) {
        this.id = id;
        this.success = success;
    }
}
