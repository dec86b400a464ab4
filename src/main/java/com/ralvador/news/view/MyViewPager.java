package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that tells a listener when a touch ends (the finger lifts) on it, e.g. to close a
 * picture viewer on a tap.
 */
public class MyViewPager extends ViewPager {

    public interface OnViewPagerTouchUpListener {
        void onTouchUp();
    }

    private OnViewPagerTouchUpListener mTouchUpListener;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerTouchUpListener(OnViewPagerTouchUpListener listener) {
        mTouchUpListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && mTouchUpListener != null) {
            mTouchUpListener.onTouchUp();
        }
        return handled;
    }
}
