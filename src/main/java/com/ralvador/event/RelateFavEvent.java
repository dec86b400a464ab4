package com.ralvador.event;

/** Posted when a related item was unfollowed. */
public class RelateFavEvent {

    public long relateId;
}
