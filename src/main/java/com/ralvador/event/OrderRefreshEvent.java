package com.ralvador.event;

/** Posted when the order lists should reload. */
public class OrderRefreshEvent {
}
