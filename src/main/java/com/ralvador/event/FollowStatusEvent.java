package com.ralvador.event;

/** Posted when the follow state changed; fromNative marks changes made on the native side. */
public class FollowStatusEvent {

    public boolean followed;
    public boolean fromNative;

    public FollowStatusEvent(boolean followed) {
        this.followed = followed;
    }

    public void setFromNative(boolean fromNative) {
        this.fromNative = fromNative;
    }
}
