/*
 * Gives each statistics event its own static method, and each one only writes a debug line to the
 * log with the event's name and its values. Nothing is stored, counted or sent anywhere else.
 */
package com.ralvador.news.util;

import android.util.Log;

import java.util.Arrays;

/** Statistics of the app: each call reports one event and its values to the log. */
public class AnalyticsHelper {

    /**
     * Log tag shared by every method, so all events can be filtered together.
     */
    private static final String TAG = "AnalyticsHelper";

    /**
     * Arrays.deepToString prints nested arrays element by element, so an array argument shows its
     * contents. A call with no values logs "reportExposure []".
     */
    public static void reportExposure(Object... values) {
        Log.d(TAG, "reportExposure " + Arrays.deepToString(values));
    }

    public static void trackClick(Object... values) {
        Log.d(TAG, "trackClick " + Arrays.deepToString(values));
    }

    public static void reportClick(Object... values) {
        Log.d(TAG, "reportClick " + Arrays.deepToString(values));
    }

    public static void track(Object... values) {
        Log.d(TAG, "track " + Arrays.deepToString(values));
    }

    public static void reportDuration(Object... values) {
        Log.d(TAG, "reportDuration " + Arrays.deepToString(values));
    }

    public static void reportPageStay(Object... values) {
        Log.d(TAG, "reportPageStay " + Arrays.deepToString(values));
    }

    public static void trackExposure(Object... values) {
        Log.d(TAG, "trackExposure " + Arrays.deepToString(values));
    }

    public static void reportRefresh(Object... values) {
        Log.d(TAG, "reportRefresh " + Arrays.deepToString(values));
    }

    public static void trackMatchExposure(Object... values) {
        Log.d(TAG, "trackMatchExposure " + Arrays.deepToString(values));
    }

    public static void trackHeadlineShow(Object... values) {
        Log.d(TAG, "trackHeadlineShow " + Arrays.deepToString(values));
    }
}
