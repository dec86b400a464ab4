package com.ralvador.news.web;

/** Helpers of the web screens: the news the open page belongs to, and a link's file suffix. */
public class WebUtils {
    private static String sNewsId;

    public static void setNewsId(String newsId) {
        sNewsId = newsId;
    }

    public static String getNewsId() {
        return sNewsId;
    }

    /**
     * The suffix of the file a url names, with its dot and in lower case (".apk"), query and
     * fragment left out; "" when the last path part has none.
     */
    public static String getFileSuffix(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int host = path.indexOf("://");
        if (host >= 0 && path.indexOf('/', host + 3) < 0) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(java.util.Locale.ROOT);
    }
}
