// Stand-in for playerbase's log helper (com.kk.taurus.playerbase.log.PLog): debug lines, written when LOG_OPEN is set.
package com.kk.taurus.playerbase.log;

import android.util.Log;

public class PLog {
    public static boolean LOG_OPEN = false;

    /** Writes a debug line. */
    public static void d(String tag, String message) {
        if (LOG_OPEN) {
            Log.d(tag, message);
        }
    }
}
