package com.ralvador.news.util;

import android.content.Context;

import java.io.File;

/** Folders of the app's cache: pictures, splash, voice and web pages. */
public class CacheUtils {

    /** The app's cache folder, ending with a slash (external when there is one). */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getDirPath(Context context) {
        return dir(context, "files");
    }

    public static String getSplashDir(Context context) {
        return dir(context, "splash");
    }

    public static String getVoiceDir(Context context) {
        return dir(context, "voice") + "/";
    }

    public static String getWebCacheDir(Context context) {
        return dir(context, "web");
    }

    /** A folder under the cache folder, made when missing; no trailing slash. */
    private static String dir(Context context, String name) {
        File dir = new File(getCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
