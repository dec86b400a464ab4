package com.ralvador.news.util;

import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells a registered list page when it should reload: once it has been left (onLeave) for at
 * least an hour, the interval the video lists refresh at, the next needRefresh says yes once.
 */
public class RefreshHelper {

    private static final long REFRESH_INTERVAL = 60 * 60 * 1000L;
    private static final RefreshHelper INSTANCE = new RefreshHelper();

    /** Registered pages and when each was last left (0 while it has not been left). */
    private final Map<Object, Long> mLeaveTimes = new WeakHashMap<>();

    public static RefreshHelper getInstance() {
        return INSTANCE;
    }

    public static void log(String message) {
        Log.d("RefreshHelper", message);
    }

    public synchronized void register(Object page) {
        mLeaveTimes.put(page, 0L);
    }

    public synchronized void unregister(Object page) {
        mLeaveTimes.remove(page);
    }

    public synchronized void onLeave(Object page) {
        if (mLeaveTimes.containsKey(page)) {
            mLeaveTimes.put(page, System.currentTimeMillis());
        }
    }

    public synchronized boolean needRefresh(Object page) {
        Long left = mLeaveTimes.get(page);
        if (left == null || left == 0L || System.currentTimeMillis() - left < REFRESH_INTERVAL) {
            return false;
        }
        mLeaveTimes.put(page, 0L);
        return true;
    }
}
