package com.ralvador.mall.event;

import com.ralvador.mall.model.AddressModel;

/**
 * Posted on the default EventBus after an address was deleted.
 */
public class AddressDeletedEvent {
    public final AddressModel address;

    public AddressDeletedEvent(AddressModel address) {
        this.address = address;
    }
}
