/*
 * Binds one player-score list row and handles its clicks. setData stores the context, model and
 * title height in fields, fills the data-binding layout and the rating item, rebuilds a row of
 * small images from event_urls, and registers this holder as click listener on several child
 * views. onClick reads those stored fields: the profile and name ids open the model's scheme
 * through SchemeRouter, and the detail id shows ChatLiveLotteryDialog with match_performance.
 * setData has to run before any click can act, because both branches check the stored state first.
 */
package com.ralvador.news.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.module.news.R
import com.ralvador.news.dialog.ChatLiveLotteryDialog
import com.ralvador.news.listener.OnVoteClickListener
import com.ralvador.news.model.PlayerScoreModel
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.Logger2
import com.renvato.core.databinding.ItemCommentPlayerScoreBinding
import router.SchemeRouter

/**
 * 球员评分 View Holder
 */
class PlayerScoreViewHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {

    /**
     * Set only in setData and read in onClick, so they always describe the item most recently
     * bound to this holder.
     */
    private var mContext: Context? = null
    private var mPlayerScoreModel: PlayerScoreModel? = null
    private val _binding: ItemCommentPlayerScoreBinding = ItemCommentPlayerScoreBinding.bind(view!!)
    /**
     * Stays 0 until setData runs, and the detail dialog opens only when this is above 0.
     */
    private var mSimpleTitleViewHeight = 0

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mProfileView, R.id.mPlayerNameLayout -> {
                if (mContext != null && mPlayerScoreModel != null) {
                    // buildIntent can return null, and then nothing is started.
                    val intent = SchemeRouter.instance.buildIntent(mContext, mPlayerScoreModel!!.scheme)
                    if (intent != null) {
                        mContext!!.startActivity(intent)
                    }
                }
            }
            R.id.mDetailDataView -> {
                if (mContext == null) {
                    return
                }
                // All three checks must pass: non-empty match_performance, a FragmentActivity
                // context for the fragment manager, and a positive title height.
                if (!TextUtils.isEmpty(mPlayerScoreModel?.match_performance)
                    && mContext is FragmentActivity
                    && mSimpleTitleViewHeight > 0
                ) {
                    val dialog = ChatLiveLotteryDialog()
                    dialog.setupView(
                        mPlayerScoreModel?.match_performance ?: null,
                        false,
                        mSimpleTitleViewHeight
                    )
                    // The dialog is added under the fixed tag "dialog".
                    dialog.show((mContext as FragmentActivity).supportFragmentManager, "dialog")
                }
            }
        }
    }

    fun setData(
        context: Context?,
        playerScoreModel: PlayerScoreModel?,
        simpleTitleViewHeight: Int,
        onVoteClickListener: OnVoteClickListener?
    ) {
        this.mContext = context
        this.mPlayerScoreModel = playerScoreModel
        this.mSimpleTitleViewHeight = simpleTitleViewHeight
        _binding.setPlayerScoreModel(playerScoreModel)
        _binding.ratingBinding.ratingItem.setData(playerScoreModel?.vote_info)
        _binding.ratingBinding.ratingItem.onVoteClickListener = onVoteClickListener
        _binding.avatarImage.setOnClickListener(this)
        _binding.awayLayout.setOnClickListener(this)
        val imageUrls: List<String?>? = playerScoreModel?.event_urls
        // Holders are recycled, so the previous item's icons are cleared before new ones are
        // added.
        _binding.homeLayout.removeAllViews()
        if (imageUrls != null && imageUrls.isNotEmpty()) {
            _binding.homeLayout.visibility = View.VISIBLE
            for (eventUrl in imageUrls) {
                // Null URLs are skipped and leave no empty slot in the row.
                eventUrl?.let {
                    val iv = UnifyImageView(context)
                    _binding.homeLayout.addView(iv)
                    // context must be non-null whenever the list has a non-null URL, because of
                    // the !! here; each icon is 12dp square with a 3dp right margin.
                    val size = DensityUtils.dp2px(context!!, 12f)
                    val margin = DensityUtils.dp2px(context, 3f)
                    val lp = LinearLayoutCompat.LayoutParams(size, size).apply {
                        rightMargin = margin
                    }
                    iv.setLayoutParams(lp)
                    iv.setImageURI(it)
                }
            }
        } else {
            _binding.homeLayout.visibility = View.GONE
        }
        Logger2.log(
            "PlayerScoreViewHolder",
            "[match_performance]: ${playerScoreModel!!.match_performance} & simpleTitleViewHeight: ${mSimpleTitleViewHeight}"
        )
        // Hiding the name also clears its listener, so a recycled holder keeps no stale click
        // handler.
        if (!TextUtils.isEmpty(playerScoreModel.match_performance)) {
            _binding.nameText.visibility = View.VISIBLE
            _binding.nameText.setOnClickListener(this)
        } else {
            _binding.nameText.setOnClickListener(null)
            _binding.nameText.visibility = View.GONE
        }
    }

}
