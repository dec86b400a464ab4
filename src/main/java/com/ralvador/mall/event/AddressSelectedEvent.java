package com.ralvador.mall.event;

import com.ralvador.mall.model.AddressModel;

/**
 * Posted on the default EventBus when an address is chosen; a null address means no selection.
 */
public class AddressSelectedEvent {
    public final AddressModel address;

    public AddressSelectedEvent(AddressModel address) {
        this.address = address;
    }
}
