package com.ralvador.news.util;

import com.ralvador.news.DqdApplicationLike;

/**
 * Work left out of the application start so that the first screen comes up sooner: the main
 * screen calls init() once it is built, and the SDKs that may load late start then, off the main
 * thread.
 */
public class StartupInitializer {

    private static boolean sStarted;

    private StartupInitializer() {
    }

    public static synchronized void init() {
        if (sStarted) {
            return;
        }
        sStarted = true;
        new Thread(() -> DqdApplicationLike.Companion.getApplicationLike().loadAsyncSDK(), "startup-async-sdk").start();
    }
}
