package com.ralvador.event;

/** Posted when the major team changed (100 added, 101 removed). */
public class MajorTeamChangeEvent {

    public int type;

    public MajorTeamChangeEvent(int type) {
        this.type = type;
    }
}
