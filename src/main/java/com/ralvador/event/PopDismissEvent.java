package com.ralvador.event;

/** Posted when the home pop-up closed or will not show. */
public class PopDismissEvent {
}
