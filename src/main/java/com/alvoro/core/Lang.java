/*
 * Gives Java screens static shortcuts, most of which pass straight to CoreUtils, several of them
 * under more than one name. For example, dip2px, dp2px and dpToPx all call CoreUtils.dp2px. walk,
 * getLong, isArrayEmpty, length, isEqual, orEmpty and valueOrDefault do their null checks here
 * instead. No state is kept, so the calls may come in any order.
 */
package com.alvoro.core;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for the Java screens: texts, numbers, lists, resources and sizes
 * (most of them are the ones of {@link CoreUtils}).
 */
public final class Lang {

    private Lang() {
    }

    /** Called for each item of {@link #walk}; returning true stops the walk. */
    public interface OnWalk<T> {
        boolean process(int position, T item, int count);
    }

    /**
     * A null map walks nothing. Position counts up from 0, and count is the size read before the
     * loop. For a map of 3 entries, the calls get (0, e, 3), (1, e, 3) and (2, e, 3), unless one
     * of them returns true first.
     */
    public static <K, V> void walk(Map<K, V> map, OnWalk<Map.Entry<K, V>> onWalk) {
        if (map == null) {
            return;
        }
        int position = 0;
        int count = map.size();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (onWalk.process(position++, entry, count)) {
                return;
            }
        }
    }

    public static String getString(int resId) {
        return CoreUtils.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return CoreUtils.getString(resId, args);
    }

    /**
     * A null bundle gives the default without a lookup. Otherwise, Bundle.getLong also returns the
     * default for a missing key.
     */
    public static long getLong(Bundle bundle, String key, long defaultValue) {
        return bundle == null ? defaultValue : bundle.getLong(key, defaultValue);
    }

    /**
     * Same call as getString(int, Object...), under another name.
     */
    public static String formatString(int resId, Object... args) {
        return CoreUtils.getString(resId, args);
    }

    public static int getColor(int resId) {
        return CoreUtils.getColor(resId);
    }

    public static String getStringExtra(android.content.Intent intent, String key) {
        return CoreUtils.getStringExtra(intent, key);
    }

    public static void copyToClipboard(String text) {
        CoreUtils.copyToClipboard(text);
    }

    public static int dip2px(float dp) {
        return CoreUtils.dp2px(dp);
    }

    public static int dp2px(float dp) {
        return CoreUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return CoreUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return CoreUtils.getScreenWidth();
    }

    public static int screenWidth() {
        return CoreUtils.getScreenWidth();
    }

    public static void setViewRatio(View view, int ratioW, int ratioH, int width) {
        CoreUtils.setRatioSize(view, ratioW, ratioH, width);
    }

    public static boolean isEmpty(Object value) {
        return CoreUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(Object value) {
        return !CoreUtils.isEmpty(value);
    }

    /**
     * Checks the array here rather than in CoreUtils: null or length 0 is empty.
     */
    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Object value) {
        return CoreUtils.size(value);
    }

    public static int length(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    public static <T> List<T> asList(T[] items) {
        return CoreUtils.toList(items);
    }

    /**
     * Two nulls are equal, and null against non-null is not; otherwise a.equals(b) decides.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return CoreUtils.isFragmentAlive(fragment);
    }

    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Only null falls back to the default; an empty string is returned as it is, unlike
     * StringUtils.defaultIfEmpty.
     */
    public static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String toStringOrDefault(Object value, String defaultValue) {
        return CoreUtils.toStringOrDefault(value, defaultValue);
    }

    public static int parseColor(String text) {
        return CoreUtils.parseColor(text);
    }

    public static int parseInt(String text) {
        return CoreUtils.parseInt(text);
    }

    public static int parseInt(String text, int defaultValue) {
        return CoreUtils.parseInt(text, defaultValue);
    }

    /**
     * Passes 0L as the default to CoreUtils.parseLong, the same call as toLong below.
     */
    public static long parseLong(String text) {
        return CoreUtils.parseLong(text, 0L);
    }

    public static double parseNumber(String text) {
        return CoreUtils.parseDouble(text);
    }

    public static int toInt(Object value) {
        return CoreUtils.toInt(value);
    }

    /**
     * Same call as parseInt(text, defaultValue).
     */
    public static int toInt(String text, int defaultValue) {
        return CoreUtils.parseInt(text, defaultValue);
    }

    public static long toLong(String text) {
        return CoreUtils.parseLong(text, 0L);
    }
}
