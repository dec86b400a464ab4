package com.ralvador.news.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.core.CoreApp;
import com.ralvador.news.config.LanguageCode;

/** The language the app's pages and API answers are asked in. */
public class LangUtil {

    /** "zh-tw" or "zh-hk" for the traditional languages the user chose, else "zh-cn". */
    public static String getLang(Context context) {
        switch (PreferenceUtils.getLanguage(context)) {
            case LanguageCode.TRADITIONAL:
                return "zh-tw";
            case LanguageCode.TRADITIONAL_HK:
                return "zh-hk";
            default:
                return "zh-cn";
        }
    }

    /** Adds lang=... to an address of the app's own domain that has none; others stay. */
    public static String fixUrl(String url) {
        if (TextUtils.isEmpty(url) || !AppUtils.isOwnHost(url)
                || Uri.parse(url).getQueryParameter("lang") != null) {
            return url;
        }
        return AppUtils.addUrlParam(url, "lang", getLang(CoreApp.appContext()));
    }

    public static String localizeUrl(String url) {
        return fixUrl(url);
    }
}
