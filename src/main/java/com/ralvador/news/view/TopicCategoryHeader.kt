/*
 * A horizontal RecyclerView of topic categories that also controls an outer SwipeRefreshLayout. A
 * scroll listener, added when the view finishes inflating, enables refresh only while the list is
 * idle. setupView supplies the data, the refresh layout and the click callback, and wires a fresh
 * adapter and layout manager on each call. show and update report whether that adapter has any
 * items.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvador.core.view.recyclerview.TopicCategoryItemDecoration
import com.ralvador.news.adapter.TopicCategoryAdapter
import com.ralvador.news.model.gson.NewsGsonModel
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils

class TopicCategoryHeader @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var mAdapter: TopicCategoryAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Runs only when the view is inflated from a layout. swipeRefreshLayout stays null until
     * setupView, so scroll-state changes before that touch nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Refresh is enabled only in SCROLL_STATE_IDLE. Dragging or settling disables it,
                // so the refresh gesture cannot start while this list is moving.
                swipeRefreshLayout?.isEnabled = newState == SCROLL_STATE_IDLE
                Logger2.instance.log("TopicCategoryHeader", "[onScrollStateChanged] : ${newState == SCROLL_STATE_IDLE}")
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger2.instance.log("TopicCategoryHeader", "[onScrolled]")
            }
        })
    }

    fun setupView(data: List<NewsGsonModel>?, swipeRefreshLayout: SwipeRefreshLayout?, itemClick: (NewsGsonModel, Boolean?) -> Unit) {
        visibility = View.VISIBLE
        this.swipeRefreshLayout = swipeRefreshLayout
        // The adapter reports a position and a follow flag. This lambda turns the position into
        // the item from the same data list and passes it on. It drops the click if the position or
        // the list is null.
        mAdapter = TopicCategoryAdapter { position: Int?, isFollow: Boolean? ->
            position?:return@TopicCategoryAdapter
            data?:return@TopicCategoryAdapter
            val model = data[position] ?: return@TopicCategoryAdapter
            itemClick(model, isFollow)
        }
        val decoration = TopicCategoryItemDecoration(StringUtils.dpToPx(12F))
        // Added once, so a repeated setupView keeps the same gaps.
        if (itemDecorationCount == 0) {
            addItemDecoration(decoration)
        }
        // A new horizontal layout manager and adapter are set on every call, replacing the
        // previous ones.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = mAdapter
        mAdapter?.setData(data)
        // A null data list gives a range of 0.
        mAdapter?.notifyItemRangeChanged(0, data?.size ?: 0)
    }

    fun show(): Boolean {
        // The inverse of update: true only once setupView has run and the adapter has at least one
        // item.
        return !update()
    }

    fun update(): Boolean {
        // True before setupView has created an adapter, and true when the adapter holds no items.
        mAdapter ?: return true
        return mAdapter?.itemCount == 0
    }
}
