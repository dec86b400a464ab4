package com.ralvador.event;

/** Posted when the follow flag was synced after sign-in. */
public class FollowFlagEvent {

    public boolean existed;

    public FollowFlagEvent(boolean existed) {
        this.existed = existed;
    }
}
