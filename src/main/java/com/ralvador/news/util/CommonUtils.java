/*
 * Each method hands its arguments unchanged to the AppUtils method of the same name, so both
 * classes give identical results.
 */
package com.ralvador.news.util;

import android.net.Uri;

/** Image addresses and texts as {@link AppUtils} reads them. */
public class CommonUtils {

    public static Uri parseUri(String url) {
        return AppUtils.parseUri(url);
    }

    public static String safeString(String text) {
        return AppUtils.safeString(text);
    }

    public static void setScoreText(android.content.Context context, android.widget.TextView view, int score) {
        AppUtils.setScoreText(context, view, score);
    }
}
