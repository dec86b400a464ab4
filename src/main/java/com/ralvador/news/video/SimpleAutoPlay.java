package com.ralvador.news.video;

/**
 * The autoplay of a list with no inline video of its own (the score list's ad rows): nothing plays,
 * so no row is the playing one; a list overrides the hooks it wants to hear.
 */
public class SimpleAutoPlay implements NewsVideoCallback {

    private EnableJudger mEnableJudger;

    @Override
    public void scrollInPlay() {
    }

    @Override
    public void scrollInPlay(long delay) {
        scrollInPlay();
    }

    @Override
    public void scrollOutStop(int position) {
    }

    @Override
    public void scrollOutStop(int first, int last, int leave) {
    }

    @Override
    public PlayPosition playPosition() {
        return null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void notifyItemChanged(int position) {
    }

    @Override
    public void setEnableJudger(EnableJudger judger) {
        mEnableJudger = judger;
    }

    @Override
    public EnableJudger getEnableJudger() {
        return mEnableJudger;
    }

    @Override
    public PlayPosition getPlayInfo() {
        return playPosition();
    }

    @Override
    public void stopPlay() {
    }
}
