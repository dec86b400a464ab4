package com.ralvador.library.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import listener.OnRefreshListener;

/**
 * Pull-to-refresh container: pulling the content down past the trigger distance while it is
 * scrolled to its top starts a refresh; the page ends it with finishRefresh. With a two-level header
 * (DQDTwoLevelHeader) among its children, pulling further opens the header's second floor.
 */
public class SmartRefreshLayout extends FrameLayout {

    /** A listener that follows every refresh of the layout, set beside the page's own. */
    public interface OnMultiListener extends OnRefreshListener {
    }

    private OnRefreshListener mRefreshListener;
    private OnMultiListener mMultiListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private int mTwoLevelHeight;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnMultiListener(OnMultiListener listener) {
        mMultiListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    public void setTwoLevelHeight(int height) {
        mTwoLevelHeight = height;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh as if the user had pulled; false when one is already running or refresh is off. */
    public boolean autoRefresh() {
        if (mRefreshing || !mEnableRefresh) return false;
        startRefresh(true);
        return true;
    }

    /**
     * Starts a refresh after delayed ms; with animationOnly the layout only shows the refreshing
     * state and the listeners are not told.
     */
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        if (mRefreshing || !mEnableRefresh) return false;
        postDelayed(() -> {
            if (!mRefreshing) startRefresh(!animationOnly);
        }, delayed);
        return true;
    }

    public void finishRefresh() {
        mRefreshing = false;
        moveContent(0);
    }

    private void startRefresh(boolean notify) {
        mRefreshing = true;
        if (!notify) return;
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mMultiListener != null) mMultiListener.onRefresh(this);
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) return false;
        }
        return true;
    }

    private void moveContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            // A two-level header stays in place: the content slides down over it.
            if (!(getChildAt(i) instanceof DQDTwoLevelHeader)) getChildAt(i).setTranslationY(offset);
        }
    }

    /** The child header with a second floor, if any. */
    private DQDTwoLevelHeader twoLevelHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DQDTwoLevelHeader) return (DQDTwoLevelHeader) getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableRefresh || mRefreshing || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && contentAtTop()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableRefresh || mRefreshing || !isEnabled()) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
            return true;
        }
        if (!mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - mDownY > mTouchSlop && contentAtTop()) {
            mDragging = true;
        }
        if (!mDragging) return true;
        float offset = Math.max(0, (ev.getY() - mDownY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(offset);
                return true;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                DQDTwoLevelHeader header = twoLevelHeader();
                // Pulled past the second floor's height (set by the header, else 1.9 times the
                // refresh distance, the floor rate of a two-level header): the floor opens.
                if (header != null && header.isEnableTwoLevel()
                        && offset >= (mTwoLevelHeight > 0 ? mTwoLevelHeight : 1.9f * mTriggerDistance)) {
                    moveContent(getHeight());
                    header.openTwoLevel();
                } else if (offset >= mTriggerDistance) {
                    moveContent(mTriggerDistance);
                    startRefresh(true);
                } else {
                    moveContent(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                moveContent(0);
                return true;
            default:
                return true;
        }
    }
}
