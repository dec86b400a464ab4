package com.renrebex.video;

import android.content.Context;

import com.ralvador.core.AppContextHolder;

/**
 * The application context the video player builds its media players with.
 */
public class ContextHolder {
    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
