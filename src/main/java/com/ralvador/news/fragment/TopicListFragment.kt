/*
 * Shows a topic's articles from the TopicViewModel held by the hosting activity, so every fragment
 * of that activity sees the same topic data. Each change of topicData rebuilds mArticles as the
 * locally published posts followed by the answer's menu_data. addItem puts a new post in both
 * lists, so it survives the next rebuild.
 */
package com.ralvador.news.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.module.news.R
import com.ralvador.news.adapter.NewsListAdapter
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.viewmodel.TopicViewModel

/**
 * The articles of the topic page: the first page the topic's answer carries (menu_data) of the
 * screen's TopicViewModel, with the posts the user publishes from the page added on top.
 */
class TopicListFragment : BaseFragment() {
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: NewsListAdapter? = null
    private val mArticles: MutableList<NewsGsonModel> = ArrayList()
    /**
     * Posts added by addItem, newest first; kept apart so a later topicData update does not drop
     * them.
     */
    private val mPublished: MutableList<NewsGsonModel> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.topic_list_fragment, container, false)
        mRecyclerView = view.findViewById(R.id.list)
        mRecyclerView?.layoutManager = CommonLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mAdapter = object : NewsListAdapter(requireActivity(), 0, this, mRecyclerView!!) {
            override fun onItemClick(position: Int, model: NewsGsonModel?) {}
        }
        mAdapter?.setNewsGsonModels(mArticles)
        mRecyclerView?.adapter = mAdapter
        // The observer follows the view's lifecycle, so it stops with the view; if topicData is
        // null nothing is observed, and only addItem fills the list.
        ViewModelHelper.of(requireActivity()).get(TopicViewModel::class.java).topicData?.observe(viewLifecycleOwner) {
            mArticles.clear()
            // Published posts go first: with two added posts and ten from menu_data, the list
            // holds twelve, with the two on top.
            mArticles.addAll(mPublished)
            it?.menu_data?.let { list -> mArticles.addAll(list) }
            mAdapter?.notifyDataSetChanged()
        }
        return view
    }

    /** Shows a post just published from the topic page first in the list. */
    fun addItem(model: NewsGsonModel?) {
        model ?: return
        // Index 0 in both lists keeps the order the same as a later rebuild would give.
        mPublished.add(0, model)
        mArticles.add(0, model)
        mAdapter?.notifyDataSetChanged()
        // Scrolls to the top, where the new post now sits.
        mRecyclerView?.scrollToPosition(0)
    }

    override fun getPageGenericName(): String {
        return "/topic/topicList"
    }

    companion object {
        private const val KEY_TOPIC_NAME = "topic_name"

        @JvmStatic
        fun getInstance(topicName: String?): TopicListFragment {
            return TopicListFragment().apply {
                arguments = Bundle().apply { putString(KEY_TOPIC_NAME, topicName) }
            }
        }
    }
}
