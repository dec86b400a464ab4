package com.ralvador.core.stat;

import android.text.TextUtils;

import com.alvoro.core.Logger;

/**
 * Checks the element name of a stat event before it is sent: an empty one is logged, so a click
 * reported without its element shows in the log.
 */
public class StatChecker {

    public static void check(String element) {
        if (TextUtils.isEmpty(element)) {
            Logger.error("stat", "stat event without element name");
        }
    }
}
