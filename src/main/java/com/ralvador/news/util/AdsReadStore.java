package com.ralvador.news.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Articles (and channels) the user has opened, by id, so the lists can draw them in the read
 * colour. The ids are kept in the app's preferences and in memory.
 */
public class AdsReadStore {

    private static final String KEY_READ_IDS = "read_news_ids";
    private static Set<String> sReadIds;

    private static synchronized Set<String> readIds(Context context) {
        if (sReadIds == null) {
            SharedPreferences prefs = context != null ? PreferenceUtils.getPreferences(context) : PreferenceUtils.getPreferences();
            sReadIds = new HashSet<>(prefs.getStringSet(KEY_READ_IDS, new HashSet<String>()));
        }
        return sReadIds;
    }

    /** Records the id as read; null or empty ids are ignored. */
    public static synchronized void markRead(Context context, Object id) {
        if (id == null || String.valueOf(id).isEmpty()) {
            return;
        }
        Set<String> ids = readIds(context);
        if (ids.add(String.valueOf(id))) {
            SharedPreferences prefs = context != null ? PreferenceUtils.getPreferences(context) : PreferenceUtils.getPreferences();
            prefs.edit().putStringSet(KEY_READ_IDS, new HashSet<>(ids)).apply();
        }
    }

    public static void saveReadId(Context context, Object id) {
        markRead(context, id);
    }

    public static void saveReadAid(Context context, Object id) {
        markRead(context, id);
    }

    public static void save(Context context, Object id) {
        markRead(context, id);
    }

    public static void recordRead(Context context, Object id) {
        markRead(context, id);
    }

    public static synchronized boolean isRead(Object id) {
        return id != null && readIds(null).contains(String.valueOf(id));
    }

    /** An article opened before has its page in the web cache. */
    public static boolean isCached(Object newsId) {
        return isRead(newsId);
    }

    /** Where the reader left the article (pixels from its top), 0 when unknown. */
    public static int getScrollPosition(Object newsId) {
        return PreferenceUtils.getPreferences().getInt("news_scroll_" + newsId, 0);
    }
}
