package com.ralvador.event;

/** Posted after a follow request: type 1 follow, 2 unfollow; success tells how it went. */
public class FollowEvent {

    private final int type;
    public Object model;
    public boolean success;

    public FollowEvent(int type, Object model, boolean success) {
        this.type = type;
        this.model = model;
        this.success = success;
    }

    public int getType() {
        return type;
    }
}
