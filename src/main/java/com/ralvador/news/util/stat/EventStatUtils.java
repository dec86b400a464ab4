package com.ralvador.news.util.stat;

import android.util.Log;

import java.util.Arrays;

/** Statistics of the app: each call reports one event and its values to the log. */
public class EventStatUtils {

    private static final String TAG = "EventStatUtils";

    public static void onEvent(Object... values) {
        Log.d(TAG, "onEvent " + Arrays.deepToString(values));
    }

    public static void report(Object... values) {
        Log.d(TAG, "report " + Arrays.deepToString(values));
    }

    public static void onStatEvent(Object... values) {
        Log.d(TAG, "onStatEvent " + Arrays.deepToString(values));
    }

    public static void reportClick(Object... values) {
        Log.d(TAG, "reportClick " + Arrays.deepToString(values));
    }
}
