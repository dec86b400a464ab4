/*
 * Extends ViewPager with two listeners. A FlingLeftHelper watches every touch and, through its
 * left trigger, reports onFlingLeft only while the first page is shown. A page-change listener
 * added once in the constructor forwards page selections.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ralvador.core.FlingLeftHelper;

/**
 * A ViewPager that reports a fling to the right on its first page (the gesture that closes the
 * screen), and tells a listener which page got selected.
 */
public class FlingLeftViewPager extends ViewPager {

    private final FlingLeftHelper mFlingLeftHelper;
    private OnFlingLeftViewPagerListener mOnFlingLeftViewPagerListener;
    private OnPageSelectedListener mOnPageSelectedListener;

    public FlingLeftViewPager(Context context) {
        this(context, null);
    }

    public FlingLeftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlingLeftHelper = new FlingLeftHelper(context, true, false);
        mFlingLeftHelper.setListener(new FlingLeftHelper.FlingListener() {
            @Override
            public void onLeftTrigger() {
                // On any page but the first the trigger is ignored and the swipe stays with the
                // pager; nothing is reported while no listener is set.
                if (getCurrentItem() == 0 && mOnFlingLeftViewPagerListener != null) {
                    mOnFlingLeftViewPagerListener.onFlingLeft();
                }
            }

            @Override
            public void onRightTrigger() {
            }
        });
        // The listener field is read at each selection, so a listener set later still gets the
        // selections that follow.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mOnPageSelectedListener != null) {
                    mOnPageSelectedListener.onPageSelected(position);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees each event before the pager and its children handle it, so it follows
        // the gesture even when something else ends up consuming it.
        mFlingLeftHelper.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnFlingLeftViewPagerListener(OnFlingLeftViewPagerListener listener) {
        mOnFlingLeftViewPagerListener = listener;
    }

    public OnPageSelectedListener getOnPageSelectedListener() {
        return mOnPageSelectedListener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        mOnPageSelectedListener = listener;
    }

    public interface OnFlingLeftViewPagerListener {
        void onFlingLeft();
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
