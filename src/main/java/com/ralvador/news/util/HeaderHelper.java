package com.ralvador.news.util;

import android.content.Context;

/** The language header and addresses of the web pages, as {@link LangUtil} gives them. */
public class HeaderHelper {

    public static String getLanguage(Context context) {
        return LangUtil.getLang(context);
    }

    public static String processUrl(String url) {
        return LangUtil.fixUrl(url);
    }
}
