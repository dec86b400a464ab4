/*
 * Produces an IReceiverGroup on demand through its single method, genReceiverGroup.
 */
package com.ralvador.videolib.base;

import com.kk.taurus.playerbase.receiver.IReceiverGroup;

public interface IReceiverGroupFactory {

    IReceiverGroup genReceiverGroup();
}
