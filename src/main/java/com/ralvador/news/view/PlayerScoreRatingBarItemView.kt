/*
 * Shows one row of a vote breakdown: a star image chosen by the option's score, its share as
 * percent text, and a progress bar. init inflates the layout into this view and caches the three
 * children, which setData then writes to.
 */
package com.ralvador.news.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvador.news.model.VoteOptionsModel
import com.renvato.core.R

class PlayerScoreRatingBarItemView : RelativeLayout {
    var title: ImageView? = null
    var percent: TextView? = null
    var seek: ProgressBar? = null

    fun startRatingAnima(optionsModel: VoteOptionsModel?) {
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.player_score_ratingbar_item_view, this)
        title = findViewById<View>(R.id.title) as ImageView?
        percent = findViewById<View>(R.id.percent) as TextView?
        seek = findViewById<View>(R.id.seek) as ProgressBar?
    }

    @SuppressLint("SetTextI18n")
    fun setData(vote: VoteOptionsModel) {
        // A score outside 1 to 5 leaves the previous image in place. This matters because setData
        // is called again on existing rows.
        when (vote.score) {
            1 -> title!!.setImageResource(R.drawable.icon_star_small_one)
            2 -> title!!.setImageResource(R.drawable.icon_star_small_two)
            3 -> title!!.setImageResource(R.drawable.icon_star_small_three)
            4 -> title!!.setImageResource(R.drawable.icon_star_small_four)
            5 -> title!!.setImageResource(R.drawable.icon_star_small_five)
        }
        // The text shows stat as it is, with a percent sign appended, while the progress bar gets
        // stat converted with toInt.
        percent!!.text = "${vote.stat}%"
        seek!!.progress = vote.stat.toInt()
    }
}
