package com.ralvador.event;

/** Posted when a match countdown reached zero. */
public class CountDownFinishEvent {
}
