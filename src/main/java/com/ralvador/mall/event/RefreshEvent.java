package com.ralvador.mall.event;

/**
 * Posted on the default EventBus after an invoice was saved, so invoice lists reload.
 */
public class RefreshEvent {
}
