package com.ralvador.mall.event;

import com.ralvador.mall.model.AddressModel;

/**
 * Posted on the default EventBus after a new address was saved.
 */
public class AddressAddedEvent {
    public final AddressModel address;

    public AddressAddedEvent(AddressModel address) {
        this.address = address;
    }
}
