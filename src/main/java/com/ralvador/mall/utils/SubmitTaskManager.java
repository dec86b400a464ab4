package com.ralvador.mall.utils;

/**
 * Guards a form submission: while one is running, a second tap does not submit again.
 */
public class SubmitTaskManager {

    private static final SubmitTaskManager sInstance = new SubmitTaskManager();

    private boolean mRunning;

    public static SubmitTaskManager getInstance() {
        return sInstance;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void setRunning(boolean running) {
        mRunning = running;
    }
}
