package com.ralvador.event;

/** Posted when the followed teams or users changed. */
public class FollowRefreshEvent {
}
