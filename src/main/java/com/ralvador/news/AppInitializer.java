package com.ralvador.news;

import android.app.Application;
import android.content.Context;

import com.ralvador.core.CoreApp;

/**
 * App-wide set-up that needs a context, run from the screens that may be the first to open
 * (the main screen, the side menu, pages opened from outside).
 */
public class AppInitializer {

    private static boolean sInitialized;

    private AppInitializer() {
    }

    public static void init(Context context) {
        init(context, false);
    }

    /**
     * Runs once per process; force runs it again.
     */
    public static void init(Context context, boolean force) {
        if (sInitialized && !force) {
            return;
        }
        initApp(context);
        sInitialized = true;
    }

    /**
     * Makes the application context reachable for code without a context of its own.
     */
    public static void initApp(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            CoreApp.init((Application) context.getApplicationContext());
        }
    }
}
