package com.ralvador.event;

/** Posted when a match was unfollowed. */
public class MatchFavEvent {

    public long matchId;
}
