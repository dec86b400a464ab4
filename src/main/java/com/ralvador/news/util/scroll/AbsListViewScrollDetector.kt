package com.ralvador.news.util.scroll

import android.widget.AbsListView

/**
 * Turns a list view's scroll callbacks into onScrollUp/onScrollDown, as RecyclerViewScrollDetector
 * does for recycler views: within the same first item, a move of the first row's top by more
 * than the threshold counts; a change of first item counts by index.
 */
abstract class AbsListViewScrollDetector : AbsListView.OnScrollListener {
    private val mScrollThreshold = 50
    private var mLastScrollY = 0
    private var mPreviousFirstVisibleItem = 0
    private var mListView: AbsListView? = null

    protected abstract fun onScrollUp()

    protected abstract fun onScrollDown()

    fun setListView(listView: AbsListView?) {
        mListView = listView
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (totalItemCount == 0) return
        if (firstVisibleItem == mPreviousFirstVisibleItem) {
            val top = topItemScrollY
            if (Math.abs(mLastScrollY - top) > mScrollThreshold) {
                if (mLastScrollY > top) onScrollDown() else onScrollUp()
            }
            mLastScrollY = top
        } else {
            if (firstVisibleItem > mPreviousFirstVisibleItem) onScrollDown() else onScrollUp()
            mLastScrollY = topItemScrollY
            mPreviousFirstVisibleItem = firstVisibleItem
        }
    }

    private val topItemScrollY: Int
        get() = mListView?.getChildAt(0)?.top ?: 0
}
