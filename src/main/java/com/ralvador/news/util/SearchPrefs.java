package com.ralvador.news.util;

import android.content.Context;

/** Search settings: the hot keyword shown as the hint of the search box. */
public class SearchPrefs {

    public static void saveHotKeyword(Context context, String keyword) {
        PreferenceUtils.getPreferences(context).edit().putString("search_hint_keyword", keyword).apply();
    }
}
