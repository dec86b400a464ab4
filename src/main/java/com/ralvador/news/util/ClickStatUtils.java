package com.ralvador.news.util;

import android.util.Log;

import java.util.Arrays;

/** Statistics of the app: each call reports one event and its values to the log. */
public class ClickStatUtils {

    private static final String TAG = "ClickStatUtils";

    public static void trackClick(Object... values) {
        Log.d(TAG, "trackClick " + Arrays.deepToString(values));
    }

    public static void recordClick(Object... values) {
        Log.d(TAG, "recordClick " + Arrays.deepToString(values));
    }
}
