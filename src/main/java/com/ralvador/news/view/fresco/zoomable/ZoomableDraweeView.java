/*
 * A ScaleGestureDetector sees every touch, multiplies the running scale by each pinch step and
 * writes the result into the view's scaleX and scaleY, so the whole view grows about its pivot.
 */
package com.ralvador.news.view.fresco.zoomable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * A Fresco image view the user can pinch to zoom (from its full size up to four times).
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Kept across gestures, so a new pinch continues from the last zoom.
     */
    private float mScale = 1f;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).build());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at 3.5 a factor of 1.5 gives 5.25, which is held at 4; shrinking never
                // goes below 1.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Reports the event as handled while a pinch is under way, even when the base handler does
        // not take it.
        return super.onTouchEvent(event) || mScaleDetector.isInProgress();
    }
}
