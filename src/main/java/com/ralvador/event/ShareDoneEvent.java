package com.ralvador.event;

/** Posted when a share was reported as done. */
public class ShareDoneEvent {

    public Object id;

    public ShareDoneEvent(Object id) {
        this.id = id;
    }
}
