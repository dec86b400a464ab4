/*
 * Builds the vote section of a hot-discussion topic item from a progress view and a comments card
 * inside one inflated layout. setupView binds the model, position and view model, then passes
 * vote_info to the progress view and the whole model to the comments card. The update methods
 * forward partial payloads to the same two children. After a vote payload, the card receives the
 * new vote info, the bar animation starts at once and an input dialog is requested half a second
 * later.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.ext.setVisible
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.viewmodel.TopicNewsListViewModel
import com.renvato.core.databinding.ViewTopicHotDiscussVoteBinding

/**
 * 话题热议投票内容展示View
 */
class TopicHotDiscussVoteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1, defStyleRes: Int = -1) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private val TAG = "TopicHotDiscussVoteView"
    }

    private var _binding: ViewTopicHotDiscussVoteBinding? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        _binding = ViewTopicHotDiscussVoteBinding.inflate(LayoutInflater.from(context))
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // These non-null assertions hold because _binding is assigned on the line above and
        // nothing in this class sets it back to null.
        _binding!!.root.layoutParams = layoutParams
        this@TopicHotDiscussVoteView.addView(_binding!!.root)
    }

    /**
     * 设置投票及评论信息显示
     */
    fun setupView(model: NewsGsonModel?, position: Int, viewModel: TopicNewsListViewModel?) {
        _binding!!.setNewsModel(model)
        _binding!!.setItemIndex(position)
        _binding!!.setViewModel(viewModel)
        // 设置投票数据
        _binding!!.progressView.setupView(model?.vote_info, position, viewModel)
        // 设置评论数据
        _binding!!.commentsCard.setupView(model, position, viewModel)
    }

    /**
     * 通过设置的Payload更新数据
     */
    fun updateCommentWithPayload(entity: CommentEntity?) {
        _binding!!.commentsCard.updateCommentWithPayload(entity)
    }

    /**
     * 通过设置的Payload更新折叠评论数据
     */
    fun updateUnfoldWithPayload(model: NewsGsonModel?) {
        _binding!!.setNewsModel(model)
        setVisible(_binding!!.commentsCard, true)
        _binding!!.commentsCard.unfoldCommentLayout(model)
    }

    /**
     * 通过设置的Payload更新数据
     */
    fun updateVoteWithPayload(voteInfoModel: VoteInfoModel?) {
        _binding?.commentsCard?.setModel(voteInfoModel)
        // The dialog waits 500 ms, and AppUtils.canShowDialog is checked when the delayed block
        // runs, not when it is posted.
        _binding?.commentsCard?.postDelayed({
            if (!AppUtils.canShowDialog(context)) return@postDelayed
            _binding!!.commentsCard.showInputDialog()
        }, 500)
        // Runs right after posting, so the bar animation starts before the delayed dialog appears.
        _binding?.progressView?.updateVoteWithPayload(voteInfoModel)
    }

}
