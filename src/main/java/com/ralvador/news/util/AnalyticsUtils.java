package com.ralvador.news.util;

import android.util.Log;

/** Page timing of the app's performance statistics, reported to the log. */
public class AnalyticsUtils {

    private static final AnalyticsUtils INSTANCE = new AnalyticsUtils();

    public static AnalyticsUtils getInstance() {
        return INSTANCE;
    }

    public void recordPageTime(String event, String page, long time) {
        Log.d("AnalyticsUtils", event + " " + page + " " + time);
    }
}
