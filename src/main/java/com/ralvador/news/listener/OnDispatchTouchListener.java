package com.ralvador.news.listener;

import android.view.MotionEvent;

/** A page that wants to see the touch events its activity dispatches; true when it used the event. */
public interface OnDispatchTouchListener {
    boolean dispatchTouchEvent(MotionEvent ev);
}
