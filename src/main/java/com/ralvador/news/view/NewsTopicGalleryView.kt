/*
 * Shows a horizontal gallery that fills a TopicGalleryAdapter from the group_list of a
 * NewsGsonModel. init inflates the layout, finds the recycler view and wires up the manager and
 * the adapter once. After that, setData only swaps the data and the visibility.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.core.view.ViewPager2RecyclerView
import com.ralvador.news.IAppPage
import com.ralvador.news.adapter.TopicGalleryAdapter
import com.ralvador.news.model.gson.NewsGsonModel
import com.renvato.core.R

class NewsTopicGalleryView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {
    private var mRecyclerView: ViewPager2RecyclerView? = null
    private var adapter: TopicGalleryAdapter? = null
    private var mTabId: String? = null
    private var iAppPage: IAppPage? = null

    init {
        init()
    }

    private fun init() {
        View.inflate(mContext, R.layout.item_news_topic_gallery_view, this)
        mRecyclerView = findViewById(R.id.recyclerView)
        val manager = CommonLinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mRecyclerView?.layoutManager = manager
        adapter = TopicGalleryAdapter(mContext)
        mRecyclerView?.adapter = adapter
    }

    fun setData(model: NewsGsonModel?, tabId: String?) {
        val group = model?.group_list
        // A null model, a null list or an empty list all hide the gallery, and the adapter keeps
        // whatever data it had before.
        if (group.isNullOrEmpty()) {
            mRecyclerView?.visibility = View.GONE
        } else {
            mRecyclerView?.visibility = View.VISIBLE
            mTabId = tabId
            adapter?.setData(group)
            // Scrolls back to the first item so that new data does not start at the scroll offset
            // left by earlier data.
            mRecyclerView?.scrollToPosition(0)
        }
    }

    fun setIAppPage(iAppPage: IAppPage?) {
        this.iAppPage = iAppPage
    }
}
