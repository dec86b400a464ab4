package com.ralvador.news.util;

import android.util.Log;

import java.util.Arrays;

/** Statistics of the app: each call reports one event and its values to the log. */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    public static void track(Object... values) {
        Log.d(TAG, "track " + Arrays.deepToString(values));
    }

    public static void trackEvent(Object... values) {
        Log.d(TAG, "trackEvent " + Arrays.deepToString(values));
    }

    public static void onEvent(Object... values) {
        Log.d(TAG, "onEvent " + Arrays.deepToString(values));
    }

    public static void recordCommentShare(Object... values) {
        Log.d(TAG, "recordCommentShare " + Arrays.deepToString(values));
    }
}
