package com.ralvador.mall.event;

/**
 * Posted on the default EventBus after an order changed state, so the order tabs reload.
 */
public class OrderTabSwitchEvent {
}
