package com.ralvador.core.thread;

/** A piece of work run once on a thread of its own. */
public class BackgroundTask {

    private final Runnable runnable;

    private BackgroundTask(Runnable runnable) {
        this.runnable = runnable;
    }

    public static BackgroundTask create(Runnable runnable) {
        return new BackgroundTask(runnable);
    }

    public void start() {
        Thread thread = new Thread(runnable, "BackgroundTask");
        thread.start();
    }
}
