/*
 * A ListView with a pull-down refresh header and a load-more footer, driven by its own touch and
 * scroll callbacks. Vertical drags at the top of the list grow the header. Releasing past the
 * header's full height starts a refresh through OnMatchXListViewListener, and a Scroller then
 * animates the header back in computeScroll. Reaching the last row while idle, or tapping the
 * footer, asks for more data. The list registers itself as the framework scroll listener and
 * forwards each event to the listener set through setOnScrollListener, and it passes
 * nested-scrolling calls to a NestedScrollingChildHelper.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.AbsListView
import android.widget.AbsListView.OnScrollListener
import android.widget.BaseAdapter
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Scroller
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.lang.ref.WeakReference

@NBSInstrumented
open class MatchXListView : ListView, OnScrollListener, NestedScrollingChild {

    constructor(context: Context) : super(context) {
        initWithContext(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWithContext(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initWithContext(context)
    }

    /**
     * Last raw touch Y; -1f means there is no baseline yet, so the next event sets one instead of
     * producing a jump.
     */
    private var mLastY = -1f
    private var mScroller: Scroller? = null
    private var mScrollListener: OnScrollListener? = null
    private var mListViewListener: OnMatchXListViewListener? = null
    private var mHeaderView: XListViewLoadingHeader? = null
    private var mHeaderViewContent: View? = null
    /**
     * Full height of the header content, read once at the first global layout. It is the threshold
     * between a plain pull and a release that refreshes.
     */
    private var mHeaderViewHeight = 0 // 头部high.

    private var mFooterView: MatchXListViewFooter? = null
    private var mFooterViewContent: RelativeLayout? = null
    /**
     * Starts at 0, which matches no FOOTER_ constant, so automatic load-more stays off until
     * setPullLoadEnable(FOOTER_SHOW) is called.
     */
    var pullLoadState = 0
        private set
    /**
     * The footer is added only when this flag is set before setAdapter, and setAdapter clears it,
     * so repeated setAdapter calls add the footer once.
     */
    private var mIsFooterReady = false
    private var mPullRefreshing = false
    /**
     * Re-entry guard for startLoadMore. stopLoadMore clears it, and so does
     * setPullLoadEnable(FOOTER_SHOW).
     */
    private var mPullLoading = false // 判断是否正在加载
    /**
     * Selects which view computeScroll updates from the Scroller. Only SCROLLBACK_HEADER is
     * assigned here.
     */
    private var mScrollBack = 0
    private var mNestedScrollingChildHelper: NestedScrollingChildHelper? = null
    /**
     * The helper exists only after initWithContext runs, which is after the superclass
     * constructor, so the nested-scrolling overrides below check it for null.
     */
    private fun initHelper() {
        mNestedScrollingChildHelper = NestedScrollingChildHelper(this)
        setNestedScrollingEnabled(true)
    }

    /**
     * Property initializers run before the constructor body, so this listener exists by the time
     * initWithContext registers it.
     */
    private val mOnGlobalLayoutListener = MatchXListViewOnGlobalLayoutListener(this)

    /**
     * Holds the list through a WeakReference, so registering the listener on the header's observer
     * does not keep the list reachable.
     */
    private class MatchXListViewOnGlobalLayoutListener(view: MatchXListView?) : ViewTreeObserver.OnGlobalLayoutListener {
        private val mRef = WeakReference<MatchXListView?>(view)
        override fun onGlobalLayout() {
            if (mRef != null && mRef?.get() != null) {
                if (mRef?.get()?.mHeaderView?.viewTreeObserver != null && mRef?.get()?.mHeaderView?.viewTreeObserver!!.isAlive) {
                    // Removing on the first callback means the height below is read from the first
                    // layout only.
                    mRef?.get()?.mHeaderView?.viewTreeObserver?.removeOnGlobalLayoutListener(this) // 及时移除监听, 防止重复移除/多次执行
                } else if (mRef?.get()?.mHeaderView?.viewTreeObserver != null && mRef?.get()?.mHeaderView?.viewTreeObserver!!.isAlive) {
                    mRef?.get()?.mHeaderView?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                }
                // Header content that has not been laid out yet reports 0, which would make any
                // downward pull count as a full pull.
                if (mRef?.get()?.mHeaderViewContent != null)
                    mRef?.get()?.mHeaderViewHeight = mRef!!.get()!!.mHeaderViewContent!!.height
            }
        }
    }

    private var mEnablePullRefresh = true
    /**
     * The order matters: the Scroller and self scroll listener come first, the header is added as
     * a list header here, and the footer is only built, to be added later by setAdapter.
     */
    private fun initWithContext(context: Context) {
        initHelper()
        mScroller = Scroller(context, DecelerateInterpolator())
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this)
        // init header view
        mHeaderView = XListViewLoadingHeader(context)
        mHeaderViewContent = mHeaderView?.findViewById(R.id.xlistview_header_content)
        addHeaderView(mHeaderView)
        // init footer view
        mFooterView = MatchXListViewFooter(context)
        mFooterViewContent = mFooterView!!.findViewById<View>(R.id.xlistview_footer_content) as RelativeLayout?
        // init header height
        mHeaderView?.viewTreeObserver?.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    /**
     * The footer is added before super.setAdapter, so it is present when the adapter is wrapped
     * with headers and footers.
     */
    override fun setAdapter(adapter: ListAdapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (mIsFooterReady) {
            mIsFooterReady = false
            addFooterView(mFooterView)
        }
        super.setAdapter(adapter)
    }

    fun setAdapter(adapter: BaseAdapter, isAnimation: Boolean) {
        if (isAnimation) {
            setAdapter(adapter)
            return
        }
        setAdapter(adapter)
    }

    /**
     * enable or disable pull down refresh feature.
     */
    fun setPullRefreshEnable(enable: Boolean) {
        // Enabling again restores the header content's visibility.
        mEnablePullRefresh = enable // disable, hide the content
        if (!enable) {
            mHeaderViewContent?.visibility = INVISIBLE
        } else {
            mHeaderViewContent?.visibility = VISIBLE
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    @JvmOverloads
    fun setPullLoadEnable(enableState: Int, msg: String? = null) {
        // The footer content's visibility changes, but the footer row itself stays in the list.
        // FOOTER_HIDE collapses it with GONE and removes the click handler.
        pullLoadState = enableState
        when (pullLoadState) {
            FOOTER_RETAIN -> {
                mFooterViewContent?.visibility = VISIBLE
                mFooterView?.setState(FOOTER_RETAIN, msg)
                mFooterView?.setOnClickListener(null)
            }
            FOOTER_SHOW -> {
                mFooterViewContent?.visibility = VISIBLE
                // Clearing the guard lets a new load start even if stopLoadMore was never called
                // for the previous one.
                mPullLoading = false
                mFooterView?.setState(0, msg)
                // A tap on the footer asks for more data through the same guarded path that
                // scrolling to the end uses.
                mFooterView?.setOnClickListener { view ->
                    NBSActionInstrumentation.onClickEventEnter(view)
                    startLoadMore()
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            FOOTER_HIDE -> {
                mFooterViewContent?.visibility = GONE
                mFooterView?.setOnClickListener(null)
            }
        }
    }

    fun setFooterReady(isFooterReady: Boolean) {
        mIsFooterReady = isFooterReady
    }

    /**
     * Text passed to the footer when a load starts. setLoadingMessage and setMessage both set it.
     */
    private var message: String? = null
    fun setLoadingMessage(msg: String?) {
        message = msg
    }

    fun setMessage(msg: String?) {
        message = msg
    }

    /**
     * stop refresh, reset header view.
     */
    fun stopRefresh() {
        // Once mPullRefreshing is false, resetHeaderHeight animates the header to height 0 instead
        // of holding it at full height.
        if (mPullRefreshing) {
            mPullRefreshing = false
            resetHeaderHeight()
        }
    }

    /**
     * Calls onRefresh on the given listener directly. It leaves header state and mPullRefreshing
     * untouched and ignores the listener set through setXListViewListener.
     */
    fun refresh(onLoadMore: OnMatchXListViewListener?) {
        onLoadMore?.onRefresh()
    }

    /**
     * stop load more, reset footer view.
     */
    fun stopLoadMore() {
        // Clearing the flag allows the next end-of-list scroll or footer tap to load again.
        if (mPullLoading) {
            mPullLoading = false
            mFooterView?.setState(0, null)
        }
    }

    fun setRefreshTime(time: String?) {
    }

    /**
     * Only listeners that also implement OnXScrollListener receive the extra callbacks during
     * drags and scroll-back animation.
     */
    private fun invokeOnScrolling() {
        if (mScrollListener is OnXScrollListener) {
            (mScrollListener as OnXScrollListener).onXScrolling(this)
        }
    }


    private fun updateHeaderHeight(delta: Float) {
        // A negative delta shrinks the header, so dragging back up while it is open closes it
        // gradually.
        mHeaderView?.visiableHeight = delta.toInt() + (if (mHeaderView != null) mHeaderView!!.visiableHeight else 0)
        if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
            // Header state 1 is set while the header is taller than its full height, and 0
            // otherwise. Neither is set during a refresh, so the refreshing state stays in place.
            if ((if (mHeaderView != null) mHeaderView!!.visiableHeight else 0) > mHeaderViewHeight) {
                if (null != mHeaderView) {
                    mHeaderView?.setState(1)
                }
            } else {
                if (null != mHeaderView) {
                    mHeaderView?.setState(0)
                }
            }
        }
        // Keeps the list pinned at its top row while the header above it changes height.
        setSelection(0) // scroll to top each time
    }

    /**
     * reset header view's height.
     */
    private fun resetHeaderHeight() {
        // Worked example with a full header height of 200: while refreshing at 300 it scrolls by
        // -100 to 200; when not refreshing at 120 it scrolls by -120 to 0, over 400 ms.
        val height = if (mHeaderView != null) mHeaderView!!.visiableHeight else null
        if (height == null || height == 0) return // not visible.
        // refreshing and header isn't shown fully. do nothing.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return
        }
        var finalHeight = 0 // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight
        }
        // computeScroll reads this to apply currY to the header's visible height on each frame.
        mScrollBack = SCROLLBACK_HEADER
        mScroller?.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION)
        // trigger computeScroll
        invalidate()
    }

    /**
     * The footer receives state FOOTER_HIDE and the current message before onLoadMore is called.
     * Without a listener, nothing happens and the guard is not set.
     */
    private fun startLoadMore() {
        if (mListViewListener != null && !mPullLoading) {
            mFooterView?.setState(FOOTER_HIDE, message)
            mPullLoading = true
            mListViewListener?.onLoadMore()
        }
    }

    /**
     * Each frame with an active Scroller applies its current value and then posts another
     * invalidate, until computeScrollOffset returns false.
     */
    override fun computeScroll() {
        if (mScroller?.computeScrollOffset() == true) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                if (null != mHeaderView) {
                    mHeaderView?.visiableHeight = mScroller!!.currY
                }
            } else {
                if (null != mFooterView) {
                    mFooterView?.setBottomMargin(mScroller!!.currY)
                }
            }
            postInvalidate()
            invokeOnScrolling()
        }
        super.computeScroll()
    }

    /**
     * The framework listener is this view, set in initWithContext, so the listener given here only
     * receives forwarded calls.
     */
    override fun setOnScrollListener(l: OnScrollListener) {
        mScrollListener = l
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolling when header/footer scroll back.
     */
    interface OnXScrollListener : OnScrollListener {
        fun onXScrolling(view: View?)
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    interface OnMatchXListViewListener {
        fun onRefresh()
        fun onLoadMore()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When no baseline exists yet, for example after a pointer change, the first event sets
        // one and the move it carries yields a zero delta.
        if (mLastY == -1f) {
            mLastY = ev.rawY
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> mLastY = ev.rawY
            // A finger joining or leaving would otherwise produce one large delta between two
            // different fingers.
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> mLastY = -1f
            MotionEvent.ACTION_MOVE -> {
                val deltaY = ev.rawY - mLastY
                mLastY = ev.rawY
                // Only at the top row: either the header is already open, so both directions
                // resize it, or the move is downward. The delta is divided by OFFSET_RADIO, so 90
                // px of finger travel adds 50 px of header.
                if (firstVisiblePosition == 0 && mEnablePullRefresh && ((if (mHeaderView != null) mHeaderView!!.visiableHeight else 0) > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO)
                    invokeOnScrolling()
                }
            }
            else -> {
                // Any action other than DOWN, MOVE or a pointer change, including UP and CANCEL, ends the gesture.
                mLastY = -1f // reset
                if (firstVisiblePosition == 0) { // invoke refresh
                    // A refresh starts only if the release leaves the header taller than its full
                    // height. A release at or below full height just animates the header back to
                    // 0.
                    if (mEnablePullRefresh && (if (mHeaderView != null) mHeaderView!!.visiableHeight else 0) > mHeaderViewHeight) {
                        mPullRefreshing = true
                        if (null != mHeaderView) {
                            mHeaderView?.setState(2)
                        }
                        if (null != mListViewListener) {
                            mListViewListener?.onRefresh()
                        }
                    }
                    // Called whether or not a refresh started, so the header either snaps to full
                    // height or collapses.
                    resetHeaderHeight()
                }
            }
        }
        // The event always reaches ListView as well, so normal list scrolling and clicks still
        // happen.
        return super.onTouchEvent(ev)
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (null != mScrollListener) {
            mScrollListener?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // count includes the header and footer rows. For example, 20 items give a count of 22, so
        // load-more fires when position 21, the footer, is visible and scrolling stops.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.lastVisiblePosition == view.count - 1 && pullLoadState == FOOTER_SHOW) {
            startLoadMore()
        }
        // send to user's listener
        if (null != mScrollListener) {
            mScrollListener?.onScrollStateChanged(view, scrollState)
        }
    }

    fun setXListViewListener(l: OnMatchXListViewListener?) {
        mListViewListener = l
    }

    val footerView: View?
        get() = mFooterView

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        mNestedScrollingChildHelper?.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        // Before the helper exists, these methods return false or do nothing.
        return mNestedScrollingChildHelper != null && mNestedScrollingChildHelper!!.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        mNestedScrollingChildHelper?.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean {
        return mNestedScrollingChildHelper != null && mNestedScrollingChildHelper!!.hasNestedScrollingParent()
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
                                      offsetInWindow: IntArray?): Boolean {
        return mNestedScrollingChildHelper != null && mNestedScrollingChildHelper!!.dispatchNestedScroll(dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return mNestedScrollingChildHelper != null && mNestedScrollingChildHelper!!.dispatchNestedPreScroll(dx, dy,
                consumed, offsetInWindow)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return mNestedScrollingChildHelper != null && mNestedScrollingChildHelper!!.dispatchNestedFling(velocityX,
                velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return mNestedScrollingChildHelper != null && mNestedScrollingChildHelper!!.dispatchNestedPreFling(velocityX,
                velocityY)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return mNestedScrollingChildHelper != null && mNestedScrollingChildHelper!!.isNestedScrollingEnabled
    }

    companion object {
        private const val SCROLLBACK_HEADER = 0
        private const val SCROLL_DURATION = 400 // scroll back duration
        /**
         * Divisor applied to finger travel while pulling the header, so the header grows more
         * slowly than the finger moves.
         */
        private const val OFFSET_RADIO = 1.8f // support iOS like pull feature.
        const val TYPE_MATCH = 0
        const val TYPE_NEWS = 1
        const val FOOTER_SHOW = 1
        const val FOOTER_HIDE = 2
        const val FOOTER_RETAIN = 3 //禁止继续加载的状态
    }
}
