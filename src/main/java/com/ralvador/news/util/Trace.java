package com.ralvador.news.util;

import android.util.Log;

/**
 * Debug log lines under a tag; null messages are logged as "null".
 */
public class Trace {

    public static void d(String tag, Object msg) {
        Log.d(tag == null ? "" : tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag == null ? "" : tag, String.valueOf(msg));
    }
}
