/*
 * Shows a vote's title and rating row, or hides itself when there is nothing to rate. Child views
 * are looked up in onFinishInflate, so setData works only after the view has been inflated from
 * XML. setData stores the model, fills the title and hands the vote to the item view together with
 * a listener that only shows a toast.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.news.listener.PlayerScoreVoteListener
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.util.ToastUtils
import com.renvato.core.R

class PlayerScoreRatingView : RelativeLayout {

    var mVoteInfoModel: VoteInfoModel? = null
    var mRatingItemView: PlayerScoreRatingItemView? = null
    var mTitle: TextView? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private fun init() {
        mTitle = findViewById(R.id.title)
        mRatingItemView = findViewById(R.id.rating_item)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    /**
     * A null vote, null options or an empty list all hide the view and stop.
     */
    fun setData(vote: VoteInfoModel?) {
        mVoteInfoModel = vote
        val voteList = vote?.options
        if (vote == null || voteList == null || voteList.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        mTitle!!.text = vote.title
        // The listener is attached before the item view receives its data.
        mRatingItemView!!.onVoteClickListener = onVoteClickListener
        mRatingItemView!!.setData(vote)
    }

    /**
     * Ignores both arguments and shows the same toast for first and later votes.
     */
    private val onVoteClickListener = object : PlayerScoreVoteListener {
        override fun onPlayerScoreVote(voteInfoModel: VoteInfoModel?, isFirstVote: Boolean) {

            ToastUtils.showToast("评分成功");
        }
    }
}
