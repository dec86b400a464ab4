package com.ralvador.event;

/** Posted after payment to open the order list. */
public class OpenOrderListEvent {
}
