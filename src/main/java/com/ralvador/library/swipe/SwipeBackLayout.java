/*
 * Inserts itself between the window's decor view and the activity's content, and lets a
 * ViewDragHelper move that content sideways when a drag starts at the left edge. DragCallback
 * limits the drag and records the offset and its share of the width in mContentLeft and
 * mScrollPercent. onLayout and drawChild read these to keep the content shifted and to dim the
 * strip it uncovers. On release the content settles back to 0 or out to its width, computeScroll
 * drives that animation frame by frame, and reaching the full width finishes the activity.
 */
package com.ralvador.library.swipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content so that dragging it from the left edge slides the page away; past
 * the threshold (or flung) the page leaves the screen and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Stopped, dragged by the finger, or settling after release. */
    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    /**
     * A share of the content width; on a 1080 px wide page the threshold is 324 px.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();

        void onScrollPercentChanged(float percent);
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private float mScrollPercent;
    private int mContentLeft;
    /**
     * Makes onScrollOverThreshold fire once per drag; it is reset when a new drag is captured.
     */
    private boolean mOverThreshold;
    private boolean mStartFinish;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags that begin at the left edge can be captured; tryCaptureView checks this for
        // each pointer.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    public void setSwipeBackEnable(boolean enable) {
        mEnable = enable;
    }

    /** True once the page has started sliding out to finish (released past the threshold or by code). */
    public boolean isStartFinish() {
        return mStartFinish;
    }

    /** Moves the activity's content into this layout, which takes its place in the decor view. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        // The content is removed before it is added here, since a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /** Slides the page out to the right; the activity finishes when it has left. */
    public void scrollToFinishActivity() {
        mStartFinish = true;
        if (mContentView == null) {
            finishActivity();
            return;
        }
        int width = mContentView.getWidth();
        // Content with width 0 (not yet measured), or a slide with nothing to animate, finishes at
        // once. Otherwise invalidate starts computeScroll, and onViewPositionChanged finishes the
        // activity when the content reaches its full width.
        if (width == 0 || !mDragHelper.smoothSlideViewTo(mContentView, width, mContentView.getTop())) {
            finishActivity();
            return;
        }
        invalidate();
    }

    private void finishActivity() {
        // The isFinishing check stops a second call, such as the slide reaching 100 percent, from
        // finishing again; no exit animation plays because the page has already left.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        // Returning true keeps the rest of the gesture coming to this view while the helper tracks
        // it.
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            // Laying the content out at mContentLeft keeps a relayout during a drag from snapping
            // it back to the edge.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawn = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0) {
            // The scrim fades as the page leaves: 0x99 at rest, 0x99 × 0.7 ≈ 107 at 30 percent,
            // and 0 when fully out. The clip limits it to the strip left of the content.
            int alpha = (int) (0x99 * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return drawn;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle by one step and schedules the next frame while the
        // content is still moving.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge && child == mContentView) {
                for (SwipeListener listener : mListeners) {
                    listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
                }
                mOverThreshold = false;
                return true;
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any value above zero lets the helper capture horizontal drags that start over
            // clickable children; clampViewPositionHorizontal sets the actual limits.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge between 0 and the width: on a 1080 px page, -20 becomes 0 and
            // 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // For example, left 540 on a 1080 px page gives 0.5.
            mScrollPercent = Math.abs((float) left / changedView.getWidth());
            invalidate();
            for (SwipeListener listener : mListeners) {
                listener.onScrollPercentChanged(mScrollPercent);
            }
            // Checked only during a finger drag, so settling past 30 percent after release does
            // not report a crossing.
            if (!mOverThreshold && mScrollPercent >= DEFAULT_SCROLL_THRESHOLD && mDragHelper.getViewDragState() == STATE_DRAGGING) {
                mOverThreshold = true;
                for (SwipeListener listener : mListeners) {
                    listener.onScrollOverThreshold();
                }
            }
            if (mScrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling finishes, even short of the threshold. With no velocity the page
            // must be past 30 percent, and a leftward fling sends it back. For example, 0.4 with
            // xvel 0 goes out to the width, and 0.5 with a negative xvel returns to 0.
            int left = xvel > 0 || (xvel == 0 && mScrollPercent > DEFAULT_SCROLL_THRESHOLD) ? width : 0;
            mStartFinish = left == width;
            // settleCapturedViewAt is valid only inside this release callback; invalidate starts
            // the computeScroll loop.
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : mListeners) {
                listener.onScrollStateChange(state, mScrollPercent);
            }
        }
    }
}
