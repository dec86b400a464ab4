package com.ralvador.mall.event;

import com.ralvador.mall.model.AddressModel;

/**
 * Posted on the default EventBus after an existing address was edited.
 */
public class AddressChangedEvent {
    public final AddressModel address;

    public AddressChangedEvent(AddressModel address) {
        this.address = address;
    }
}
