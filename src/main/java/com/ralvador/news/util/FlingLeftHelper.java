/*
 * Turns touch events into horizontal swipe callbacks. A caller forwards each MotionEvent to
 * onTouchEvent, which feeds a GestureDetector. The detector's onFling compares the raw start and
 * end positions against thresholds that init takes from the window width. A fling farther right
 * than the X threshold calls onLeftTrigger, and one farther left calls onRightTrigger, but only
 * while vertical travel stays under the Y threshold and a FlingListener is set.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class FlingLeftHelper{
    private Context mContext;

    private GestureDetector mGestureDetector;

    private FlingListener mFlingListener;

    private int mOutLimitX;

    private int mOutLimitY;

    public FlingLeftHelper(Context context) {
        init(context);
    }

    /**
     * Leaves the detector unset, so init must run before onTouchEvent is called.
     */
    public FlingLeftHelper(){

    }

    public void init(Context context){
        mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int windowWidth = wm.getDefaultDisplay().getWidth();
        // Both limits come from the width: a 1080 px window gives 360 px horizontal and 270 px
        // vertical.
        mOutLimitX = windowWidth/3;
        mOutLimitY = windowWidth/4;

        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any fling that is not handled here falls back to the default listener result.
                if (mFlingListener != null && e1 != null && e2 != null && Math.abs(e2.getRawY() - e1.getRawY()) < mOutLimitY) {
                    if (e2.getRawX() - e1.getRawX() > mOutLimitX) {
                        mFlingListener.onLeftTrigger();
                        return true;
                    }else if(e2.getRawX() - e1.getRawX() < -mOutLimitX){
                        mFlingListener.onRightTrigger();
                        return true;
                    }else{
                        return super.onFling(e1,e2,velocityX,velocityY);
                    }
                }
                return super.onFling(e1,e2,velocityX,velocityY);
            }

        });
    }

    public boolean onTouchEvent(MotionEvent ev){
        return mGestureDetector.onTouchEvent(ev);
    }

    public void setFlingListener(FlingListener flingListener){
        mFlingListener = flingListener;
    }

    public interface FlingListener{
        void onLeftTrigger();
        void onRightTrigger();
    }

}
