package com.ralvador.news.util;

import android.util.Log;

/** Performance statistics of the app (APM), reported to the log. */
public class ApmTracker {

    private static final ApmTracker INSTANCE = new ApmTracker();

    public static ApmTracker instance() {
        return INSTANCE;
    }

    public void record(String event, String page, long time) {
        Log.d("ApmTracker", event + " " + page + " " + time);
    }
}
