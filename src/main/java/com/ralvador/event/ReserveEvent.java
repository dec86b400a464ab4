package com.ralvador.event;

/** Posted when a reserved app download changed state. */
public class ReserveEvent {

    public Object model;
    public Object type;

    public ReserveEvent(Object model, Object type) {
        this.model = model;
        this.type = type;
    }
}
