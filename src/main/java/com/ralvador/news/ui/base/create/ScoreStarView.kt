package com.ralvador.news.ui.base.create

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RatingBar
import com.ralvador.news.model.MicroFeedEntity
import com.renvato.core.databinding.ScoreStarViewBinding

/**
 * The player a score comment rates (avatar and name from the feed's player_info) and the star bar
 * the user rates him with; the stars start at the rating already cast.
 */
class ScoreStarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val binding: ScoreStarViewBinding = ScoreStarViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setupView(feed: MicroFeedEntity?, rating: Int, listener: (RatingBar?, Float, Boolean) -> Unit) {
        binding.feed = feed
        binding.rating = rating
        binding.executePendingBindings()
        binding.ratingBar.setOnRatingBarChangeListener { bar, value, fromUser -> listener(bar, value, fromUser) }
    }
}
