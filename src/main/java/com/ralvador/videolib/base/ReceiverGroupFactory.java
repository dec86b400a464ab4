package com.ralvador.videolib.base;

import com.kk.taurus.playerbase.receiver.k_2;

/**
 * Builds the receiver group (covers and shared values) a playback uses.
 */
public interface ReceiverGroupFactory {
    k_2 genReceiverGroup();
}
