package com.ralvador.news.video;

/**
 * The adapter position of the item whose video plays now; -1 when none plays.
 */
public class PlayPosition {

    private int position = -1;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int get() {
        return position;
    }

    public void set(int position) {
        this.position = position;
    }

    public void reset() {
        position = -1;
    }
}
