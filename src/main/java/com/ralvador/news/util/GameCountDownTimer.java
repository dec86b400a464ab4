/*
 * Extends CountDownTimer, which calls onTick with the time left once per interval and onFinish at
 * zero. Each tick is split into whole days, hours and minutes for the tick listener. The callbacks
 * read the listener fields when they run, so listeners set after the timer starts still apply.
 */
package com.ralvador.news.util;

import android.os.CountDownTimer;

import com.ralvador.news.listener.CountDownFinishListener;
import com.ralvador.news.listener.CountDownTickListener;

/**
 * Counts down to a game's deadline and reports the days, hours and minutes left on each step.
 */
public class GameCountDownTimer extends CountDownTimer {
    private CountDownFinishListener finishListener;
    private CountDownTickListener tickListener;

    public GameCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListeners(CountDownFinishListener finishListener, CountDownTickListener tickListener) {
        this.finishListener = finishListener;
        this.tickListener = tickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no tick listener the tick is skipped. A null finish listener makes onFinish do
        // nothing in the same way.
        if (tickListener == null) return;
        long minutes = millisUntilFinished / 60000L;
        // Seconds are dropped first: 93,784,000 ms is 1,563 minutes, giving 1 day, 2 hours (26 %
        // 24) and 3 minutes.
        tickListener.onTick(minutes / (24 * 60), minutes / 60 % 24, minutes % 60);
    }

    @Override
    public void onFinish() {
        if (finishListener != null) finishListener.finish();
    }
}
