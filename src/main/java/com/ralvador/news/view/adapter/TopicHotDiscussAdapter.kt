package com.ralvador.news.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.view.adapter.holder.TopicHotDiscussInnerHolder
import com.ralvador.news.viewmodel.TopicNewsListViewModel
import com.alvoro.core.Logger2
import com.renvato.core.R

class TopicHotDiscussAdapter(private val isLeftItem: Boolean) : RecyclerView.Adapter<TopicHotDiscussInnerHolder>() {

    private var mData: List<CommentEntity>? = null
    private var topicNewsListViewModel: TopicNewsListViewModel? = null

    /**
     * The real number of comments, not the endless count RecyclerView sees.
     */
    val count: Int
        get() = if (mData == null) 0 else mData!!.size

    fun getItem(position: Int): CommentEntity? {
        // Out-of-range positions give null here, while binding wraps them with a modulo instead.
        return if (mData == null || mData!!.isEmpty() || position < 0 || position >= mData!!.size) null else mData!![position]
    }

    // Reports an endless count so the items repeat in a loop
    override fun getItemCount(): Int {
        return if (mData.isNullOrEmpty()) 0 else Integer.MAX_VALUE
    }


    fun setData(data: List<CommentEntity>?, topicNewsListViewModel: TopicNewsListViewModel?) {
        mData = data
        this.topicNewsListViewModel = topicNewsListViewModel
        // The endless count jumps between 0 and Integer.MAX_VALUE, so only a full change fits.
        notifyDataSetChanged()
    }

    fun updateItem(index: Int) {
        // Needs setData to have been called with a non-null list first, or mData!! throws.
        Logger2.INSTANCE.log("TopicHotDiscussAdapter", "[insertData] : " + index + " & size: " + mData!!.size)
        // The endless count stays the same while each looped position may now map to another
        // comment, so the whole list is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TopicHotDiscussInnerHolder, position: Int) {
        // Maps the endless position back onto the data. With 3 comments, position 7 binds comment
        // 1.
        holder.setupView(mData!![position % mData!!.size], isLeftItem, topicNewsListViewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHotDiscussInnerHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_discuss_grid_scroll, parent, false)
        return TopicHotDiscussInnerHolder(itemView)
    }


}
