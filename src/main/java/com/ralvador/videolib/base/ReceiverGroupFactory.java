package com.ralvador.videolib.base;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * Builds the receiver group (covers and shared values) a playback uses.
 */
public interface ReceiverGroupFactory {
    ReceiverGroup genReceiverGroup();
}
