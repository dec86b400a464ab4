// Stand-in for PlayerBase (com.kk.taurus.playerbase) OnPlayerEventListener.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/** Told of player events (-99007 stopped, -99016 played to the end) with their data in a Bundle. */
public interface OnPlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
