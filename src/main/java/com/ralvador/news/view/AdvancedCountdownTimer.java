/*
 * Counts down a fixed time on the main thread and reports how much time is left and what share of
 * the total has passed. start fixes a deadline on the elapsed-realtime clock and posts a tick.
 * Each tick works out what is left from that deadline, calls onTick and posts the next tick, until
 * the time runs out and onFinish is called. cancel sets a flag and removes the pending tick.
 */
package com.ralvador.news.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer whose ticks also give the share of the time that has
 * passed (0-100).
 */
public abstract class AdvancedCountdownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    /**
     * An absolute deadline, so a tick that comes late still reports the true time left.
     */
    private long mStopTimeInFuture;
    private boolean mCancelled;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that was already running when cancel was called.
            if (mCancelled) {
                return;
            }
            long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            // Example: a total of 5000 ms with 2000 ms left gives (3000 * 100) / 5000 = 60.
            int percent = mMillisInFuture <= 0 ? 100 : (int) ((mMillisInFuture - left) * 100 / mMillisInFuture);
            onTick(left, percent);
            // Waiting no longer than the time left makes the last wait end at the deadline, where
            // the next run calls onFinish.
            mHandler.postDelayed(this, Math.min(left, mCountdownInterval));
        }
    };

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized AdvancedCountdownTimer start() {
        mCancelled = false;
        // A total of zero or less finishes at once, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Restarting drops a tick still pending from an earlier start, so two tick chains never
        // run together.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
        return this;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    /** @param percent the share of the whole time that has passed, 0-100 */
    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}
