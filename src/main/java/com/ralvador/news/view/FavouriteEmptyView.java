/*
 * Empty-state layout that turns a left fling into an action supplied by the caller. Every touch
 * goes first to FlingLeftHelper; when it reports the event handled, children never see it,
 * otherwise normal dispatch continues. The helper's left trigger runs the runnable from
 * setLeftTriggerRunnable, and right flings are ignored.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ralvador.news.util.FlingLeftHelper;

public class FavouriteEmptyView extends LinearLayout {

    private FlingLeftHelper mFlingLeftHelper;
    private Runnable mRunnable;
    private FlingLeftHelper.FlingListener mFlingLeftListener = new FlingLeftHelper.FlingListener() {
        @Override
        public void onLeftTrigger() {
            // With no runnable set, a left fling does nothing.
            if (mRunnable != null) mRunnable.run();
        }

        @Override
        public void onRightTrigger() {

        }
    };

    public FavouriteEmptyView(Context context) {
        super(context);
        mFlingLeftHelper = new FlingLeftHelper(context);
        mFlingLeftHelper.setFlingListener(mFlingLeftListener);
    }

    public FavouriteEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlingLeftHelper = new FlingLeftHelper(context);
        mFlingLeftHelper.setFlingListener(mFlingLeftListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mFlingLeftHelper != null && mFlingLeftHelper.onTouchEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    public void setLeftTriggerRunnable(Runnable runnable) {
        this.mRunnable = runnable;
    }
}
