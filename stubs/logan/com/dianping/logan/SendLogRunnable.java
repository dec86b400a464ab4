// Stand-in for Meituan-Dianping's Logan log SDK (the runnable that sends a log file): subclasses send the file, finish() ends the turn.
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {
    private File mLogFile;
    private boolean mFinished;

    /** Sends the given log file; call finish() when the file is handed over. */
    public abstract void sendLog(File logFile);

    public void setLogFile(File logFile) {
        mLogFile = logFile;
        mFinished = false;
    }

    public void finish() {
        mFinished = true;
    }

    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void run() {
        if (mLogFile != null) {
            sendLog(mLogFile);
        }
    }
}
