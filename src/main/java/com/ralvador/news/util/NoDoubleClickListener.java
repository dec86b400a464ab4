/*
 * Click listener that passes a click to onViewClick only when more than the delay has passed since
 * the last accepted click; a subclass implements onViewClick.
 */
package com.ralvador.news.util;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;

/**
 * 防止连续点击事件
 */
@NBSInstrumented
public abstract class NoDoubleClickListener implements View.OnClickListener {
    /**
     * Delay in milliseconds, 1000 unless set through the constructor.
     */
    private long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public NoDoubleClickListener() {

    }

    public NoDoubleClickListener(long delay) {
        this.MIN_CLICK_DELAY_TIME = delay;
    }

    @Override
    public final void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: after an accepted click at 5000, a click at 6000 is dropped and one at
        // 6001 passes. Only accepted clicks move lastClickTime, so a burst of taps does not extend
        // the window.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onViewClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    protected abstract void onViewClick(View v);
}
