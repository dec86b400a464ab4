/*
 * Six static reporters share one pattern: each writes its own name and the deep string of its
 * values as one debug line under a single tag, and nothing else is done with them.
 */
package com.ralvador.news.util;

import android.util.Log;

import java.util.Arrays;

/** Statistics of the app: each call reports one event and its values to the log. */
public class EventTrackingUtil {

    private static final String TAG = "EventTrackingUtil";

    public static void reportClick(Object... values) {
        // deepToString prints nested arrays by content, e.g. reportClick("a", new int[]{1, 2})
        // logs "reportClick [a, [1, 2]]"; a null values array prints "null".
        Log.d(TAG, "reportClick " + Arrays.deepToString(values));
    }

    public static void trackMatchClick(Object... values) {
        Log.d(TAG, "trackMatchClick " + Arrays.deepToString(values));
    }

    public static void trackEvent(Object... values) {
        Log.d(TAG, "trackEvent " + Arrays.deepToString(values));
    }

    public static void trackMatch(Object... values) {
        Log.d(TAG, "trackMatch " + Arrays.deepToString(values));
    }

    public static void onBannerClick(Object... values) {
        Log.d(TAG, "onBannerClick " + Arrays.deepToString(values));
    }

    public static void onBannerShown(Object... values) {
        Log.d(TAG, "onBannerShown " + Arrays.deepToString(values));
    }
}
