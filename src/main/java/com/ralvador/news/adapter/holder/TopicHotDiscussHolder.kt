/*
 * Binds a hot-discussion item to its title and vote views and applies partial refreshes chosen by
 * payload type. bindModel sets up both views. updateWithPayloads reads only the first payload and
 * sends a comment, vote info or news model to the matching vote-view update, ignoring other types
 * and never touching the title view.
 */
package com.ralvador.news.adapter.holder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.viewmodel.TopicNewsListViewModel
import com.alvoro.core.Logger2
import com.renvato.core.databinding.ItemTopicHotDiscussBinding

class TopicHotDiscussHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        private const val TAG = "TopicHotDiscussHolder"
    }
    /**
     * Nullable, and every use goes through safe calls, so a null binding makes binding and refresh
     * do nothing.
     */
    private var binding: ItemTopicHotDiscussBinding?

    init {
        binding = DataBindingUtil.bind(view)
    }

    fun bindModel(model: NewsGsonModel?,
                  position: Int,
                  topicNewsListViewModel: TopicNewsListViewModel?) {

        binding?.titleView?.setupView(model)
        binding?.voteView?.setupView(model, position, topicNewsListViewModel)
    }

    /**
     * 局部刷新
     */
    fun updateWithPayloads(payloads: List<Any>?) {
        // A null or empty list returns before indexing and leaves the views as they are.
        if(payloads.isNullOrEmpty()) {
            return
        }

        if (payloads[0] is CommentEntity) { //评论
            Logger2.instance.log(TAG, "[updateCommentWithPayload] 发布评论局部刷新")
            binding?.voteView?.updateCommentWithPayload(payloads[0] as CommentEntity)
        }
        else if (payloads[0] is VoteInfoModel) { //投票
            Logger2.instance.log(TAG, "[updateCommentWithPayload] 投票局部刷新")
            binding?.voteView?.updateVoteWithPayload(payloads[0] as VoteInfoModel)
        }
        else if (payloads[0] is NewsGsonModel) { //展开长页
            Logger2.instance.log(TAG, "[updateCommentWithPayload] 展开局部刷新")
            binding?.voteView?.updateUnfoldWithPayload(payloads[0] as NewsGsonModel)
        }

    }
}
