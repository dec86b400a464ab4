/*
 * One row of a rating result, showing an option's title, its percentage as text and a bar. The
 * layout is inflated and the child views are found on construction. setData fills all three at
 * once, and startRatingAnima hands the option to the bar so it can animate.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.news.model.VoteOptionsModel
import com.renvato.core.R

class RatingBarItemView : RelativeLayout {

    var seek: RatingSeekBar? = null
    var title: TextView? = null
    var percent: TextView? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.ratingbar_item_view, this)
        title = findViewById(R.id.title)
        percent = findViewById(R.id.percent)
        seek = findViewById(R.id.seek)
    }

    /**
     * The text shows stat as it is, while the bar gets stat.toInt().
     */
    fun setData(vote: VoteOptionsModel) {
        title?.text = vote.title
        percent?.text = "${vote.stat}%"
        seek?.setProgress(vote.stat.toInt())
    }

    fun startRatingAnima(optionsModel: VoteOptionsModel) {
        seek?.startRatingAnima(optionsModel)
    }
}
