package com.ralvador.library.scheme;

import android.text.TextUtils;

/**
 * Builds a page's scheme (its "ralvador://" address) from a path and an optional id or query,
 * used when the page was not opened through a link of its own.
 */
public class SchemeUtils {
    public static final String SCHEME_PREFIX = "ralvador://";

    /** "article/special" and "12" give "ralvador://article/special/12"; an empty id gives the path alone. */
    public static String buildScheme(String path, String id) {
        StringBuilder sb = new StringBuilder(SCHEME_PREFIX);
        if (!TextUtils.isEmpty(path)) {
            sb.append(path);
        }
        if (!TextUtils.isEmpty(id)) {
            sb.append('/').append(id);
        }
        return sb.toString();
    }

    public static String getDefaultScheme(String path, String id) {
        return buildScheme(path, id);
    }

    public static String defaultScheme(String path, String id) {
        return buildScheme(path, id);
    }
}
