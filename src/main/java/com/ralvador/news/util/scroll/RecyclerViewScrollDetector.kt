/*
 * Turns RecyclerView scroll callbacks into onScrollUp and onScrollDown calls for subclasses.
 * onScrolled reads the first and last visible positions from a LinearLayoutManager and hands them
 * to dispatchScroll. dispatchScroll compares the first visible position with the saved one, and
 * while it is unchanged, compares the first child's top offset against the saved offset using
 * mScrollThreshold. setRecyclerView must be called for offsets to be read, otherwise firstChildTop
 * stays 0.
 */
package com.ralvador.news.util.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewScrollDetector : RecyclerView.OnScrollListener() {
    /**
     * Pixel distance the first child's top must move, while the first visible item stays the same,
     * before a direction is reported.
     */
    private var mScrollThreshold = 50
    private var lastScrollOffset: Int = 0
    private var mRecyclerView: RecyclerView? = null
    private var mScrollState: Int = 0

    protected abstract fun onScrollUp()

    protected abstract fun onScrollDown()

    // 滚动距离
    private val firstChildTop: Int
        get() {
            var firstVisibleItemTop = 0
            if (mRecyclerView != null && mRecyclerView!!.getChildAt(0) != null) {
                firstVisibleItemTop = mRecyclerView!!.getChildAt(0).top
            }
            return firstVisibleItemTop
        }

    private fun isFirstVisibleItem(firstVisibleItem: Int): Boolean {
        return firstVisibleItem == mLastFirstVisibleItem
    }
    private var mLastFirstVisibleItem: Int = 0


    fun dispatchScroll(view: RecyclerView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (totalItemCount == 0) return
        if (isFirstVisibleItem(firstVisibleItem)) {//若首个可见的Item在本地保存的首个可见的Item相等，则计算向上和向下滚动的距离。
            val firstVisibleItemOffset = this.firstChildTop
            // Example: saved offset 0, new top -80, threshold 50: the difference 80 exceeds 50 and
            // 0 > -80, so onScrollDown fires; a move to -30 fires nothing but still becomes the
            // new baseline.
            if (Math.abs(lastScrollOffset - firstVisibleItemOffset) > mScrollThreshold) {
                if (lastScrollOffset > firstVisibleItemOffset) {
                    onScrollDown()
                } else {
                    onScrollUp()
                }
            }
            lastScrollOffset = firstVisibleItemOffset
        } else {// mLastFirstVisibleItem与firstVisibleItem 不相等时
            // A larger first position means the list moved toward later items, reported as down;
            // the offset baseline is then reset for the new first item.
            if (firstVisibleItem > mLastFirstVisibleItem) {
                onScrollDown()
            } else {
                onScrollUp()
            }
            lastScrollOffset = firstChildTop
            mLastFirstVisibleItem = firstVisibleItem
        }
    }


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        mScrollState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        // Other layout managers produce no events.
        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager as LinearLayoutManager
            val lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            val firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val adapter = recyclerView.adapter
            dispatchScroll(recyclerView,firstItemPosition, lastItemPosition - firstItemPosition + 1, adapter?.itemCount?:0)
        }
    }

    fun setRecyclerView(listView: RecyclerView) {
        mRecyclerView = listView
    }

    fun setScrollThreshold(scrollThreshold: Int) {
        this.mScrollThreshold = scrollThreshold
    }
}
