package com.ralvador.event;

/** Posted when night mode was switched on (1) or off (0). */
public class NightModeEvent {

    public int mode;
    public String title;
    public String content;

    public NightModeEvent(int mode) {
        this.mode = mode;
    }
}
