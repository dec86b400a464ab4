// Stand-in for PlayerBase (com.kk.taurus.playerbase) IReceiverGroup: the group of covers a player view shows.
package com.kk.taurus.playerbase.receiver;

/** The receivers (covers) of one player view; the app's factories hand one to a playback surface. */
public interface IReceiverGroup {

    /** Told when a shared value whose key it filters is put. */
    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }
}
