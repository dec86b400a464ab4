// Stand-in for PlayerBase (com.kk.taurus.playerbase) config: keeps the application context the player library is given.
package com.kk.taurus.playerbase.config;

import android.content.Context;

/** Holds the application context handed to the player library at start-up. */
public final class AppContextAttach {

    private static Context sContext;

    private AppContextAttach() {
    }

    public static void attach(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
