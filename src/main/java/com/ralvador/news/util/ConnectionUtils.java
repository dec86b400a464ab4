/*
 * Stores and reads values in the shared preferences that PreferenceUtils returns. put chooses the
 * editor method by the value's runtime type and writes any other object as fastjson text, and
 * getValue reverses this by the requested class. Most other members are aliases of these two or
 * forward to PreferenceUtils, and a few read or write single keys directly. Writes go through
 * apply, so they are queued rather than waited for.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.model.LotteryTopModel;

import java.util.List;

/**
 * Values, cached responses and switches kept in the app's preferences ({@link PreferenceUtils}):
 * strings, numbers and booleans as they are, other objects as JSON.
 */
public class ConnectionUtils {

    /**
     * The preferences are fetched on each call, not cached, so every method uses whatever
     * PreferenceUtils currently returns.
     */
    private static SharedPreferences prefs() {
        return PreferenceUtils.getPreferences();
    }

    /** Stores the value under the key; null removes the key. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Null removes the key instead of storing it, so a later getValue on that key returns null
        // through its contains check.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double and Short included, is stored as fastjson text under a string
            // key; for example, a list holding 1 and 2 is stored as "[1,2]".
            editor.putString(key, JSON.toJSONString(value));
        }
        // apply writes to disk in the background, but a read in the same process sees the new
        // value at once.
        editor.apply();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    /**
     * The value under the key as the given type (String, Integer, Long, Boolean, Float, or an
     * object stored as JSON); null when nothing is stored or the JSON does not fit the type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, Class<T> type) {
        SharedPreferences prefs = prefs();
        // Checking contains first makes an absent key return null for every type instead of a
        // typed getter's default.
        if (!prefs.contains(key)) {
            return null;
        }
        // These five classes are passed with the key to PreferenceUtils.get. A Double falls
        // through to the JSON branch, which matches how put stored it.
        if (type == String.class || type == Integer.class || type == Long.class
                || type == Boolean.class || type == Float.class) {
            return (T) PreferenceUtils.get(key, type);
        }
        // Reads the JSON text that put wrote for objects outside the directly stored types.
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // parseObject maps the text onto the requested class. Text that is malformed or does
            // not fit the class throws, and the catch turns that into null.
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T getConfigValue(String key, Class<T> type) {
        return getValue(key, type);
    }

    public static <T> T readConfig(String key, Class<T> type) {
        return getValue(key, type);
    }

    /**
     * saveObject, saveCache and putCache are put under other names, and the read aliases all go to
     * getValue, so cache, config and plain values share one set of keys.
     */
    public static void saveObject(String key, Object value) {
        put(key, value);
    }

    public static <T> T loadObject(String key, Class<T> type) {
        return getValue(key, type);
    }

    public static void saveCache(String key, Object value) {
        put(key, value);
    }

    public static void putCache(String key, Object value) {
        put(key, value);
    }

    public static <T> T readCache(String key, Class<T> type) {
        return getValue(key, type);
    }

    public static <T> T getCache(String key, Class<T> type) {
        return getValue(key, type);
    }

    /** Whether videos start muted (the setting PreferenceUtils keeps, muted by default). */
    public static boolean isMute() {
        return PreferenceUtils.isMute();
    }

    public static void setMute(boolean mute) {
        PreferenceUtils.setMute(mute);
    }

    public static boolean isMuted() {
        return PreferenceUtils.isMute();
    }

    public static void setMuted(boolean mute) {
        PreferenceUtils.setMute(mute);
    }

    /**
     * Reads the key directly with false as the default; setSuperMatchShrunk must keep writing the
     * same literal key.
     */
    public static boolean isSuperMatchShrunk() {
        return prefs().getBoolean("super_match_shrunk", false);
    }

    public static void setSuperMatchShrunk(boolean shrunk) {
        prefs().edit().putBoolean("super_match_shrunk", shrunk).apply();
    }

    public static boolean isWifiConnected(Context context) {
        return AppUtils.isWifiConnected(context);
    }

    /** True while the user has not chosen the tab the app opens on. */
    public static boolean isCenterTabNotSet(Context context) {
        // Only the key's presence is tested, never its value.
        return !PreferenceUtils.getPreferences(context).contains("center_tab");
    }

    public static List<LotteryTopModel> getLotteryTopList(Context context) {
        return PreferenceUtils.getLotteryTopList(context);
    }

    /**
     * Writes is_merge directly on the context's preferences, bypassing put.
     */
    public static void setCartMerged(Context context, boolean merged) {
        PreferenceUtils.getPreferences(context).edit().putBoolean("is_merge", merged).apply();
    }

    public static void saveNotifyCount(Context context, int count) {
        PreferenceUtils.setTotalNotifyCount(context, count);
    }

    /**
     * Both member URL setters write fixed keys directly. Passing null to putString removes the
     * key, so a null url clears it.
     */
    public static void saveMemberBgUrl(Context context, String url) {
        PreferenceUtils.getPreferences(context).edit().putString("member_bg_url", url).apply();
    }

    public static void saveMemberTeamUrl(Context context, String url) {
        PreferenceUtils.getPreferences(context).edit().putString("member_team_url", url).apply();
    }

    public static void saveFollowFlag(Context context, boolean flag) {
        PreferenceUtils.saveFollowFlag(context, flag);
    }

    public static void saveHomeTeam(Context context, com.ralvador.news.model.gson.MajorTeamGsonModel team) {
        PreferenceUtils.saveHomeTeam(context, team);
    }
}
