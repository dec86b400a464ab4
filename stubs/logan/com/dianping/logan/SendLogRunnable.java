// Stand-in for Meituan-Dianping's Logan log SDK (the runnable that sends a log file): subclasses send the file, finish() ends the turn.
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable {

    /** Sends the given log file; call finish() when the file is handed over. */
    public abstract void sendLog(File logFile);

    /** Ends the turn; this stand-in starts no sends of its own, so there is nothing to release. */
    public void finish() {
    }
}
