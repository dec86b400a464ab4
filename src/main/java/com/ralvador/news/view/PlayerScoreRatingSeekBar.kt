/*
 * Draws a horizontal bar whose width tracks a 0–100 score. The layout is inflated on construction,
 * the full width and height are fixed from dp sizes, and the bar starts empty. Callers either jump
 * to a value with setProgress or grow the bar from zero with startRatingAnima. Both paths change
 * only the width of the seekbar view's layout params, scaled against the stored full width mWidth.
 */
package com.ralvador.news.view

import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ralvador.news.model.VoteOptionsModel
import com.ralvador.news.util.DensityUtils
import com.renvato.core.R

class PlayerScoreRatingSeekBar : RelativeLayout {
    /**
     * Full bar size in pixels, set once in init; every width below is a fraction of mWidth.
     */
    var mHeight = 0
    var mWidth = 0
    var seekbar: ImageView? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Runs from both constructors: inflates the layout into this view, then sizes, colours and
     * empties the bar.
     */
    private fun init() {
        View.inflate(context, R.layout.view_player_score_rating_seekbar, this)
        mHeight = DensityUtils.dpToPx(context, DEFAULT_HEIGHT_DP.toFloat())
        mWidth = DensityUtils.dpToPx(context, DEFAULT_WIDTH_DP.toFloat())
        seekbar = findViewById(R.id.seekbar)
        seekbar?.setBackgroundColor(DEFAULT_PROGRESS_COLOR)
        val linearParams = LinearLayout.LayoutParams(mWidth, mHeight)
        seekbar?.layoutParams = linearParams
        setProgress(0)
    }

    /**
     * Out-of-range input is clamped to 0..MAX, so -5 gives an empty bar and 150 a full one.
     */
    fun setProgress(progress: Int) {
        var p = progress
        if (p < 0) {
            p = 0
        }
        if (p > MAX) {
            p = MAX
        }

        // Integer maths truncates: with mWidth 180 and p 33, 180 * 33 / 100 = 59.
        val w = mWidth * p / MAX
        val linearParams = LinearLayout.LayoutParams(w, mHeight)


        seekbar!!.layoutParams = linearParams
    }

    /**
     * Animates over one second from zero to stat percent of the full width, for example stat 50
     * with mWidth 180 ends at 90.
     */
    fun startRatingAnima(optionsModel: VoteOptionsModel) {
        val valueAnimator = ValueAnimator.ofObject(
            WidthEvaluator(seekbar),
            0, (mWidth * optionsModel.stat / 100).toInt()
        )
        valueAnimator.duration = 1000
        valueAnimator.start()
    }


    /**
     * Writes each interpolated value into the view's width as a side effect, so the animator needs
     * no update listener; a null view only yields the value.
     */
    private inner class WidthEvaluator(private val v: View?) : IntEvaluator() {
        override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
            val now = super.evaluate(fraction, startValue, endValue)
            val layoutParams = v?.layoutParams
            layoutParams?.width = now
            // Assigning the params back makes the view lay out again at the new width.
            v?.layoutParams = layoutParams
            return now
        }
    }


    companion object {
        private const val MAX = 100
        private const val DEFAULT_WIDTH_DP = 60
        private const val DEFAULT_HEIGHT_DP = 4
        private const val DEFAULT_PROGRESS_COLOR = -0x153D3
    }
}
