package com.ralvador.news.video;

/**
 * An AutoPlay for lists that play nothing themselves: subclasses give the scroll hooks, the
 * rest keeps only the play position and the enable check.
 */
public abstract class SimpleAutoPlay implements AutoPlay {
    private final PlayPosition mPlayPosition = new PlayPosition();
    private EnableJudger mEnableJudger;

    @Override
    public void scrollInPlay(long delay) {
        scrollInPlay();
    }

    @Override
    public PlayPosition playPosition() {
        return mPlayPosition;
    }

    @Override
    public void reset() {
        mPlayPosition.setPosition(-1);
    }

    @Override
    public void setEnableJudger(EnableJudger judger) {
        mEnableJudger = judger;
    }

    @Override
    public EnableJudger getEnableJudger() {
        return mEnableJudger;
    }
}
