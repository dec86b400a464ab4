// Stand-in for PlayerBase (com.kk.taurus.playerbase) OnTimerUpdateListener: the playing position, told each tick.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
