/*
 * Shows the remaining timeouts of both sides of a match as two dot rows, or hides itself when the
 * model does not qualify. The two bars are child views looked up by id after inflation. setupView
 * gives each bar the model's default timeout count as total and that side's parsed remaining count
 * as rating.
 */
package com.ralvador.match.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralvador.match.R
import com.ralvador.news.model.MatchModel
import com.alvoro.core.StringUtils

class TimeOutView : LinearLayout {

    /**
     * Both stay null until onFinishInflate finds them; calls made before then, or without those
     * child ids, skip the refresh through the safe calls.
     */
    private var mLeftTimeOutRatingBar: TimeOutRatingBar? = null
    private var mRightTimeOutRatingBar: TimeOutRatingBar? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mLeftTimeOutRatingBar = findViewById(R.id.time_out_left)
        mRightTimeOutRatingBar = findViewById(R.id.time_out_right)
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     *  展示暂停的剩余次数
     */
    fun setupView(model: MatchModel?) {
        // A null model, a failed isBkb or isPlaying check, or a default count of zero or less
        // hides the whole view.
        if (model == null || !model.isBkb() || !model.isPlaying() || model.getDefault_timeouts() <= 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        var homeLeft = StringUtils.parseInt(model.getTimeouts_A())
        var awayLeft = StringUtils.parseInt(model.getTimeouts_B())
        val defaultTotal = model.getDefault_timeouts()
        // Clamping keeps rating at or below total, because TimeOutRatingBar empties a row whose
        // rating exceeds total; e.g. 5 remaining with a default of 3 shows 3 light dots.
        if (homeLeft > defaultTotal) {
            homeLeft = defaultTotal
        }
        if (awayLeft > defaultTotal) {
            awayLeft = defaultTotal
        }
        // The home bar is mirrored, so its light dots sit at its end, while the away bar's light
        // dots start at its beginning.
        mLeftTimeOutRatingBar?.refreshRating(model.getDefault_timeouts(), homeLeft, true)
        mRightTimeOutRatingBar?.refreshRating(model.getDefault_timeouts(), awayLeft, false)
    }
}
