/*
 * Declares what an auto-play controller offers: start calls with and without a delay, stop calls
 * by position or by range, a reset, and a replaceable EnableJudger.
 */
package com.ralvador.news.video;

public interface AutoPlay {

    void scrollInPlay();

    void scrollInPlay(long delay);

    void scrollOutStop(int position);

    void scrollOutStop(int first, int last, int leave);

    PlayPosition playPosition();

    void reset();

    void notifyItemChanged(int position);

    void setEnableJudger(EnableJudger judger);

    EnableJudger getEnableJudger();

    interface EnableJudger {

        boolean enable();
    }
}
