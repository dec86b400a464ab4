/*
 * Binds a two-option vote talk item to its head, title and progress views, and refreshes parts of
 * it from payloads. bindModel fills all three views and keeps the model. updateWithPayloads
 * compares a payload's follow state with that kept model and refreshes either the vote progress or
 * the head view, never both, so bindModel must run first.
 */
package com.ralvador.news.adapter.holder

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.news.AppPage
import com.ralvador.news.listener.RemoveItemListener
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.view.TalkNewsBottom
import com.ralvador.news.viewmodel.TopicNewsListViewModel
import com.alvoro.core.Logger2
import com.renvato.core.databinding.ItemTalkTwoVoteBinding

class TalkTwoVoteHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        private const val TAG = "TalkTwoVoteHolder"
    }
    private var binding: ItemTalkTwoVoteBinding?
    private var newsModel: NewsGsonModel? = null

    init {
        binding = DataBindingUtil.bind(view)
    }

    fun bindModel(
            activity: Activity,
            model: NewsGsonModel?,
            statPage: AppPage?,
            followCallBack: TalkNewsBottom.FollowCallBack?,
            position: Int,
            removeItemListener: RemoveItemListener?,
            topicNewsListViewModel: TopicNewsListViewModel?) {

        newsModel = model
        binding?.talkHeadView?.setupView(activity, model, statPage, followCallBack, position, removeItemListener)
        binding?.talkTwoVoteTitleView?.setupView(model?.talk?.vote_info)
        binding?.progressView?.setupView(model?.talk?.vote_info, position, topicNewsListViewModel)
    }

    /**
     * 局部刷新
     */
    fun updateWithPayloads(context: Activity,
                           position: Int,
                           payloads: List<Any>,
                           followCallBack: TalkNewsBottom.FollowCallBack?) {
        if (payloads[0] is NewsGsonModel) {
            val talkModel = payloads[0] as NewsGsonModel

            val vote = talkModel.talk ?: return
            // True unless both talks exist and is_follow matches. Equal values make let return
            // true, so "!= true" gives false. A null kept model or talk gives null, which counts
            // as changed.
            val isFollowChanged = newsModel?.talk?.let { vote.is_follow == it.is_follow } != true
            if(!isFollowChanged) { //关注状态未发生变化，只刷新投票
                Logger2.instance.log(TAG, "[updateWithPayload] 局部刷新[投票]")
                binding?.progressView?.updateVoteWithPayload(vote.vote_info)
                return
            }
            Logger2.instance.log(TAG, "[updateWithPayload] 局部刷新[关注]")
            // Follow state changed, so only the head view is refreshed, with the whole payload
            // list, and the vote progress keeps its old state in this branch.
            binding?.talkHeadView?.updateWithPayload(context, position, payloads, followCallBack)
        }
    }


}
