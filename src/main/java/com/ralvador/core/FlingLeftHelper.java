/*
 * Turns a horizontal fling in the host's touch stream into left or right callbacks. The caller
 * forwards each MotionEvent to onTouchEvent, which feeds a GestureDetector. On a fling, the
 * detector compares raw start and end positions against thresholds derived from the display width.
 * It calls the listener only when the move is flat enough and long enough and that direction is
 * enabled. The enabled flags and the listener can change at any time and are read on each fling.
 */
package com.ralvador.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 手势左展开提取
 */

public class FlingLeftHelper {
    private GestureDetector gestureDetector;
    private FlingListener listener;

    private Context context;
    private int horizontalThreshold;
    private int verticalThreshold;

    private boolean leftEnabled;
    private boolean rightEnabled;

    public FlingLeftHelper(Context context, boolean leftEnabled, boolean rightEnabled) {
        this.leftEnabled = leftEnabled;
        this.rightEnabled = rightEnabled;
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Example: a 1080-px-wide display gives a 360 px minimum horizontal travel and a 270 px
        // maximum vertical drift; both stay fixed unless init runs again.
        this.horizontalThreshold = width / 3;//水平最小移动距离
        this.verticalThreshold = width / 4;//竖直最大移动距离
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Both events are null-checked because the framework can pass null. With no
                // listener, the fling falls through to the default handling.
                if (listener != null && e1 != null && e2 != null) {
                    if (Math.abs(e2.getRawY() - e1.getRawY()) < verticalThreshold) {
                        // onLeftTrigger fires when the finger moves right, ending more than the
                        // threshold past its start x; onRightTrigger fires for the mirror case.
                        if (e2.getRawX() - e1.getRawX() > horizontalThreshold && leftEnabled) {
                            listener.onLeftTrigger();
                            return true;
                        } else if (e2.getRawX() - e1.getRawX() < -horizontalThreshold && rightEnabled) {
                            listener.onRightTrigger();
                            return true;
                        }
                    }
                }
                // The default SimpleOnGestureListener implementation returns false, so the fling
                // is reported as unconsumed.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public void setLeftEnabled(boolean enabled) {
        this.leftEnabled = enabled;
    }

    public void setRightEnabled(boolean enabled) {
        this.rightEnabled = enabled;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public void setListener(FlingListener listener) {
        this.listener = listener;
    }

    public interface FlingListener {
        void onLeftTrigger();

        void onRightTrigger();
    }
}
