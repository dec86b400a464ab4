package com.ralvador.news.util;

import android.net.Uri;
import android.text.TextUtils;

/** Links the web pages follow. */
public class UrlUtils {

    /** The page a report link reports on (its "url" parameter); any other link is itself. */
    public static String getRealUrl(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String real = uri == null || uri.isOpaque() ? null : uri.getQueryParameter("url");
        return TextUtils.isEmpty(real) ? url : real;
    }
}
