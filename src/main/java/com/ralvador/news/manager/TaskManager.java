package com.ralvador.news.manager;

import android.os.SystemClock;

/**
 * Times the main screen's reading task: the clock runs from start() while the feed shows, a switch
 * to another tab pauses it, and release() at the screen's end drops the time counted so far.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private long startedAt = -1;
    private long counted;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void pause() {
        if (startedAt >= 0) {
            counted += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public synchronized void release() {
        startedAt = -1;
        counted = 0;
    }
}

