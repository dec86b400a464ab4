package com.ralvador.library.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header of a refresh layout with a second floor (an ad page behind the header). The floor is
 * closed (collapsing) until its SmartRefreshLayout is pulled past the floor and opens it;
 * finishTwoLevel closes it. The listener is told both.
 */
public class DQDTwoLevelHeader extends FrameLayout {

    private boolean mEnableTwoLevel = true;
    private boolean mTwoLevelCollapsing = true;
    private DQDOnTwoLevelListener mListener;

    public DQDTwoLevelHeader(Context context) {
        super(context);
    }

    public DQDTwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DQDTwoLevelHeader setEnableTwoLevel(boolean enable) {
        mEnableTwoLevel = enable;
        return this;
    }

    public boolean isEnableTwoLevel() {
        return mEnableTwoLevel;
    }

    public void setDQDOnTwoLevelListener(DQDOnTwoLevelListener listener) {
        mListener = listener;
    }

    /** Whether the second floor is closed or closing. */
    public boolean getTwoLevelCollapsing() {
        return mTwoLevelCollapsing;
    }

    /** Opens the second floor (its refresh layout was pulled past the floor); the listener learns it is open. */
    public DQDTwoLevelHeader openTwoLevel() {
        if (mEnableTwoLevel && mTwoLevelCollapsing) {
            mTwoLevelCollapsing = false;
            if (mListener != null) mListener.onCollapsingChanged(false);
        }
        return this;
    }

    /** Closes the second floor if it is open: the refresh layout's content slides back. */
    public DQDTwoLevelHeader finishTwoLevel() {
        if (!mTwoLevelCollapsing) {
            mTwoLevelCollapsing = true;
            if (mListener != null) mListener.onCollapsingChanged(true);
            if (getParent() instanceof SmartRefreshLayout) ((SmartRefreshLayout) getParent()).finishRefresh();
        }
        return this;
    }
}
