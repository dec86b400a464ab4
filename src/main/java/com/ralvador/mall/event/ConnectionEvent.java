package com.ralvador.mall.event;

/**
 * Posted on the default EventBus when the customer-service connection goes up or down.
 */
public class ConnectionEvent {
    public final boolean connected;

    public ConnectionEvent(boolean connected) {
        this.connected = connected;
    }
}
