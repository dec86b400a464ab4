/*
 * Replaces the default smooth scroll with a LinearSmoothScroller whose speed is read from
 * mMillisPerInch. Each smoothScrollToPosition call builds a new scroller, so a speed chosen with
 * one of the setters is used by the scrolls started after it. Fast is the starting speed.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolls run at a speed the caller picks: fast, slow or
 * slower still (the time to scroll one inch).
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private static final float FAST = 25f;
    private static final float SLOW = 100f;
    private static final float MORE_SLOW = 300f;

    /**
     * Milliseconds to travel one inch. A larger value means a slower scroll.
     */
    private float mMillisPerInch = FAST;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The time per pixel is the time per inch divided by the screen's dots per inch.
                // At 25 ms and 420 dpi that is about 0.06 ms per pixel, so 1000px takes about 60
                // ms. SLOW takes four times as long at the same density.
                return mMillisPerInch / displayMetrics.densityDpi;
            }
        };
        // The scroller runs until the view at this position is laid out, then settles on it.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public void setFastSpeed() {
        mMillisPerInch = FAST;
    }

    public void setSlowSpeed() {
        mMillisPerInch = SLOW;
    }

    public void setSpeedMoreSlow() {
        mMillisPerInch = MORE_SLOW;
    }
}
