package com.ralvador.library.scheme;

import android.text.TextUtils;

/**
 * Finds the activity of a page path: "/news/NewsDetail" is com.ralvador.news.NewsDetailActivity
 * ("/&lt;module&gt;/&lt;Page&gt;" gives com.ralvador.&lt;module&gt;.&lt;Page&gt;Activity).
 */
public final class SchemeActivityResolver {

    private SchemeActivityResolver() {
    }

    /** The activity class of the path, or null when the app has none. */
    public static Class<?> getActivityClass(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] parts = path.startsWith("/") ? path.substring(1).split("/") : path.split("/");
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            return null;
        }
        try {
            return Class.forName("com.ralvador." + parts[0] + "." + parts[1] + "Activity");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
