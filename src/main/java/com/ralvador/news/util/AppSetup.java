package com.ralvador.news.util;

import android.app.Application;

import com.ralvador.news.AppInitializer;

/**
 * The app-wide set-up the main screen makes sure of before it builds its views.
 */
public class AppSetup {

    public static void init(Application application) {
        AppInitializer.init(application);
    }
}
