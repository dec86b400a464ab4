package com.ralvador.news.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a tap (down and up inside the view) to {@link #onClicked()}.
 */
public abstract class CustomOnClickListener implements View.OnTouchListener {

    /** Handles the tap; true when it was used. */
    public abstract boolean onClicked();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth() && event.getY() <= v.getHeight()) {
                    return onClicked();
                }
                return false;
            default:
                return false;
        }
    }
}
