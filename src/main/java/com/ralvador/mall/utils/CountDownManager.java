package com.ralvador.mall.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One clock for the mall's sale countdowns. Each id started here loses a second per tick; every
 * registered listener hears each id's remaining seconds, and whether it reached zero. The clock
 * stops when no id is left running.
 */
public class CountDownManager {

    /**
     * Hears one id's remaining seconds on each tick; finished is true once they reached zero.
     */
    public interface CountDownListener {
        void onCountDown(String id, boolean countDownFinish, int relativeTime);
    }

    private static final CountDownManager sInstance = new CountDownManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> mRemain = new LinkedHashMap<>();
    private final Map<Object, CountDownListener> mListeners = new LinkedHashMap<>();
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public static CountDownManager getInstance() {
        return sInstance;
    }

    /**
     * Starts (or restarts) counting down id from the given seconds.
     */
    public void start(String id, int seconds) {
        if (id == null) {
            return;
        }
        mRemain.put(id, seconds);
        if (!mTicking) {
            mTicking = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public void startCountDown(String id, int seconds) {
        start(id, seconds);
    }

    public void addCountDown(String id, int seconds) {
        start(id, seconds);
    }

    public void register(Object owner, CountDownListener listener) {
        mListeners.put(owner, listener);
    }

    public void unregister(Object owner) {
        mListeners.remove(owner);
    }

    public void cancelFor(Object owner) {
        unregister(owner);
    }

    void tick() {
        List<String> done = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : new ArrayList<>(mRemain.entrySet())) {
            int left = Math.max(0, entry.getValue() - 1);
            mRemain.put(entry.getKey(), left);
            for (CountDownListener listener : new ArrayList<>(mListeners.values())) {
                listener.onCountDown(entry.getKey(), left == 0, left);
            }
            if (left == 0) {
                done.add(entry.getKey());
            }
        }
        for (String id : done) {
            mRemain.remove(id);
        }
        if (mRemain.isEmpty()) {
            mTicking = false;
        } else {
            mHandler.postDelayed(mTick, 1000);
        }
    }
}
