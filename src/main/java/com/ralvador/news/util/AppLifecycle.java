package com.ralvador.news.util;

import com.ralvador.news.tracker.ActivityTracker;

/**
 * Follows the app's activities while the main screen lives: register when it is created,
 * unregister when it is destroyed.
 */
public class AppLifecycle {

    public static void register() {
        ActivityTracker.init();
    }

    public static void unregister() {
        ActivityTracker.release();
    }
}
