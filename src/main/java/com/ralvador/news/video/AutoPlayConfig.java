package com.ralvador.news.video;

import com.ralvador.videolib.play.VideoPlayerManager;

/**
 * A list's inline-video autoplay as its pages drive it: the page says through a Callback whether
 * autoplay may run now, and restarts or releases the playing row after its data changes.
 */
public interface AutoPlayConfig extends NewsVideoCallback {

    /** The page's conditions: whether autoplay may run at all, and whether videos start by themselves. */
    interface Callback {

        boolean enable();

        boolean videoAutoPlay();
    }

    void setCallback(Callback callback);

    Callback getCondition();

    /** Plays the first visible video row, if the conditions allow. */
    void autoPlay();

    /** autoPlay after the given delay in ms (the list lays out first). */
    void startDelayed(long delay);

    /** The player of the playing row, or null when no row plays. */
    VideoPlayerManager getPlayingItem();

    /** What a row that sets up its own player drives: reset stops the list's playing row, start starts the shared player. */
    interface Controller {
        void reset();

        /** Starts the shared player from the given ms. */
        void start(int msc);
    }

    Controller getController();
}
