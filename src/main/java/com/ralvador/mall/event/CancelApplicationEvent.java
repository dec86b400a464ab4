package com.ralvador.mall.event;

/**
 * Posted on the default EventBus after an after-sale application was cancelled.
 */
public class CancelApplicationEvent {
}
