package com.ralvador.news.video;

/**
 * A list's inline-video controller as news rows and ad containers use it: which row plays
 * (getPlayInfo) and stopping the playing row (stopPlay), on top of the list's autoplay.
 */
public interface NewsVideoCallback extends AutoPlay {

    PlayPosition getPlayInfo();

    void stopPlay();
}
