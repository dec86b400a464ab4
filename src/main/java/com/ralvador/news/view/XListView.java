/*
 * Adds pull-to-refresh and page loading to a ListView. Dragging down at the top grows a header,
 * and releasing it past a threshold height starts a refresh. An idle scroll to the last row, or a
 * tap on the footer, starts a page load. A Scroller animates the header back to its resting
 * height, stepped by computeScroll on each redraw. Two flags, mPullRefreshing and mPullLoading,
 * mark a round in progress and block a second one until the owner calls stopRefresh or
 * stopLoadMore. Scroll events reach the owner's listener only through this list, which registers
 * itself with the base class.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * A ListView with pull-down refresh and a "load more" footer. The owner listens through
 * {@link OnXListViewListener} and ends each round with {@link #stopRefresh()} / {@link #stopLoadMore()}.
 * The footer state comes from {@link #setPullLoadEnable(int)}: {@link #FOOTER_SHOW} loads the next
 * page when the list is scrolled to its end or the footer is tapped, {@link #FOOTER_HIDE} hides the
 * footer, {@link #FOOTER_RETAIN} and {@link #FOOTER_NO_MORE} show "no more".
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Footer states for setPullLoadEnable; each maps to an XListViewFooter state, and only
     * FOOTER_SHOW lets a page load start.
     */
    public static final int FOOTER_SHOW = 1;
    public static final int FOOTER_HIDE = 2;
    public static final int FOOTER_RETAIN = 3;
    public static final int FOOTER_NO_MORE = 5;

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Drag damping: a finger move of 90 px changes the header height by 90 / 1.8 = 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * The header height, in dp, that a pull must pass to be ready to refresh, and the height the
     * header keeps while refreshing.
     */
    private static final int HEADER_HEIGHT_DP = 60;

    /**
     * Raw y of the previous touch event; -1 means no gesture is tracked, so the next event starts
     * from its own position.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Which view the Scroller animation moves in computeScroll; resetHeaderHeight sets it to the
     * header.
     */
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private OnXListViewListener mListViewListener;

    private XListViewLoadingHeader mHeaderView;
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private String mRefreshTime;

    private XListViewFooter mFooterView;
    private boolean mIsFooterReady = false;
    /**
     * The last state given to setPullLoadEnable; the footer starts hidden.
     */
    private int mPullLoadState = FOOTER_HIDE;
    private boolean mPullLoading = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The list relays scroll events to the owner's listener.
        super.setOnScrollListener(this);
        mHeaderView = new XListViewLoadingHeader(context);
        // Converted to pixels once, e.g. 60 dp at density 3 gives 180 px.
        mHeaderViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_HEIGHT_DP,
                getResources().getDisplayMetrics());
        // Added as a non-selectable header during construction, so the header is the list's
        // position 0.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        // The footer starts hidden and is only in the list once setAdapter adds it.
        mFooterView.setState(XListViewFooter.STATE_HIDDEN);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads only in the FOOTER_SHOW state, and startLoadMore ignores it while a
                // load runs.
                if (mPullLoadState == FOOTER_SHOW) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after setFooterReady(true), so it stays the last footer.
        if (mIsFooterReady) {
            mIsFooterReady = false;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rows that came while the list was off the window (a pager's page out of view) show once it is back.
        if (getEmptyView() != null) {
            setEmptyView(getEmptyView());
        }
    }

    /** Whether the next setAdapter adds the load-more footer. */
    public void setFooterReady(boolean isFooterReady) {
        mIsFooterReady = isFooterReady;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling collapses any visible header at once, without animation.
        if (!enable) {
            mHeaderView.setVisiableHeight(0);
        }
    }

    public void setPullLoadEnable(int state) {
        setPullLoadEnable(state, null);
    }

    public void setPullLoadEnable(int state, String msg) {
        // The state is stored even for an unknown value, which leaves the footer as it was.
        mPullLoadState = state;
        switch (state) {
            case FOOTER_SHOW:
                // Showing the footer again clears the loading flag, so a load can start even if
                // stopLoadMore was never called.
                mPullLoading = false;
                mFooterView.setState(XListViewFooter.STATE_NORMAL, msg);
                break;
            case FOOTER_RETAIN:
            case FOOTER_NO_MORE:
                mFooterView.setState(XListViewFooter.STATE_NO_MORE, msg);
                break;
            case FOOTER_HIDE:
                mFooterView.setState(XListViewFooter.STATE_HIDDEN, msg);
                break;
            default:
                break;
        }
    }

    public int getPullLoadState() {
        return mPullLoadState;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /** Ends a refresh: the header slides away. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            // Clearing the flag first makes resetHeaderHeight slide the header all the way to 0
            // rather than to the threshold.
            mPullRefreshing = false;
            mHeaderView.setState(XListViewLoadingHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /** Ends a page load: the footer goes back to "load more" unless the state changed meanwhile. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            if (mPullLoadState == FOOTER_SHOW) {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
    }

    /** Asks the listener for fresh data, as a pull would. */
    public void refresh(OnXListViewListener listener) {
        // Calls the given listener, not mListViewListener, and sets neither mPullRefreshing nor
        // the header state, so a later stopRefresh does nothing for this round.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** The time of the last refresh (kept for the pull-down header). */
    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public String getRefreshTime() {
        return mRefreshTime;
    }

    public void setXListViewListener(OnXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Keeps the owner's listener for relaying; the list's own registration stays on this
        // object.
        mScrollListener = l;
    }

    private void invokeOnScrolling() {
        // Only an OnXScrollListener hears the animated header steps.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // Adds the damped finger movement to the current height; a negative delta shrinks the
        // header.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // The header shows ready once it is taller than the threshold; during a refresh its
            // state is left alone.
            mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderViewHeight
                    ? XListViewLoadingHeader.STATE_READY : XListViewLoadingHeader.STATE_NORMAL);
        }
        // Pins the list to its top so the growing header stays in view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        // Nothing to animate when the header is already closed.
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or under the threshold stays where it is.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        // Example with a threshold of 180 px: a 250 px header scrolls by -70 to 180 while
        // refreshing, and otherwise by -250 to 0.
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // Only y is used: the Scroller runs from the current height to finalHeight over 400 ms,
        // and computeScroll reads it back.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void startLoadMore() {
        // The flag blocks a second request until stopLoadMore or setPullLoadEnable(FOOTER_SHOW)
        // clears it; without a listener nothing happens.
        if (mListViewListener != null && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setState(XListViewFooter.STATE_LOADING);
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public void computeScroll() {
        // Each animation frame sets the header height (or footer margin) and asks for another
        // redraw until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose DOWN was not seen here, so the first move causes no jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header follows the finger only at the list's top, and only if it is already
                // open or the finger moves down; an upward move with a closed header scrolls the
                // list as usual.
                if (getFirstVisiblePosition() == 0 && mEnablePullRefresh
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release past the threshold starts one refresh; resetHeaderHeight then
                    // settles the header at the threshold.
                    if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewLoadingHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // The event also goes to the list, so normal scrolling and taps keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolling to rest with the last row showing loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && mPullLoadState == FOOTER_SHOW) {
            // The count includes the header and footer, so once the footer is added the last
            // position is the footer row.
            startLoadMore();
        }
        if (mScrollListener != null) {
            // The owner hears every state change after the load check.
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** A scroll listener that also hears the header and footer slide back. */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /** Pull-down refresh and next-page requests. */
    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
