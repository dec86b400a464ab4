// Stand-in for PlayerBase (com.kk.taurus.playerbase) PlayerStateGetter: the state of the player a cover sits on.
package com.kk.taurus.playerbase.receiver;

/** The player's state (3 started, 4 paused, 5 complete, as the covers read it). */
public interface PlayerStateGetter {
    int getState();
}
