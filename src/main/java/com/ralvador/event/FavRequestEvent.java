package com.ralvador.event;

/** Posted when a favourite request finished (type 1: removed). */
public class FavRequestEvent {

    public int type;
}
