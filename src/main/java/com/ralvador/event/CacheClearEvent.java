package com.ralvador.event;

/** Posted when clearing the cache finished. */
public class CacheClearEvent {
}
