/*
 * Runs a countdown as a chain of main-thread callbacks. start() fixes the end time and posts tick.
 * Each tick reports the time left, then posts itself again or calls onFinish.
 */
package com.ralvador.core.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: {@link #onTick} every interval with the time left and the share
 * already elapsed (0-100), a last tick at 0, then {@link #onFinish}.
 */
public abstract class CountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // Time left is measured against the end time rather than counted from ticks, and
            // clamped at 0.
            long left = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
            onTick(left, percent(left));
            // onTick may have called cancel(); this stops the chain before it posts again.
            if (cancelled) {
                return;
            }
            if (left <= 0) {
                onFinish();
            } else {
                // The last wait is cut to the time left, so 3000ms at a 1000ms interval ticks near
                // 3000, 2000, 1000 and 0 (percent 0, 33, 66, 100).
                handler.postDelayed(this, Math.min(countDownInterval, left));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    private int percent(long left) {
        // Guards the division, so a zero-length timer reports 100 at once.
        if (millisInFuture <= 0) {
            return 100;
        }
        return (int) ((millisInFuture - left) * 100 / millisInFuture);
    }

    public final synchronized CountDownTimer start() {
        cancelled = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // Drops a pending tick so a restart does not run two chains.
        handler.removeCallbacks(tick);
        handler.post(tick);
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}
