/*
 * Cycles a list of single-line texts inside a ViewFlipper on a timer. setRollingText rebuilds one
 * TextView child per text, and resume starts a runnable on the main-thread handler that flips to
 * the next child every INTERVAL_MS and re-posts itself. pause, or detaching from the window,
 * cancels that runnable. The mRolling flag is the state that keeps at most one timer chain alive.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line news ticker: shows its texts one after another, a few seconds each. Each line's tag
 * is its text; a tap hands the line to the item click listener.
 */
public class RollingTextView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(TextView view);
    }

    private static final long INTERVAL_MS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mTexts = new ArrayList<>();
    private OnItemClickListener mListener;
    private boolean mRolling;

    /**
     * Re-posts itself even with zero or one child, so the timer keeps ticking until pause; with
     * three lines the display goes 1, 2, 3 and then wraps back to 1.
     */
    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                showNext();
            }
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRollingText(List<String> texts) {
        mTexts.clear();
        if (texts != null) {
            mTexts.addAll(texts);
        }
        removeAllViews();
        for (String text : mTexts) {
            TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setText(text);
            line.setTag(text);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setting it after the lines are built
                    // still works.
                    if (mListener != null) {
                        mListener.onItemClick((TextView) v);
                    }
                }
            });
            addView(line);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Starts rolling again; calling it while already rolling changes nothing.
     */
    public void resume() {
        // Without this flag a second call would queue another chain, and the lines would flip
        // twice as often.
        if (!mRolling) {
            mRolling = true;
            mHandler.postDelayed(mRoll, INTERVAL_MS);
        }
    }

    public void pause() {
        mRolling = false;
        mHandler.removeCallbacks(mRoll);
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
