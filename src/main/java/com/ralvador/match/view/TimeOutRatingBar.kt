/*
 * Builds a horizontal row of small dots in which a given number of dots use the light drawable and
 * the rest use the dark one. refreshRating rebuilds the whole row on each call. For each position
 * it asks getImageView for a sized child and getStateRes for that child's drawable. The mirrored
 * flag moves the light dots from the start of the row to its end.
 */
package com.ralvador.match.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvador.match.R

class TimeOutRatingBar : LinearLayout {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        // Converts density-independent pixels to pixels for the current display and truncates the
        // result, e.g. 5 dp at density 1.5 gives 7.5 and returns 7.
        fun dpToPx(dp: Float, resources: Resources): Int {
            var px: Int = 0
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
            return px
        }
    }

    private fun getImageView(pos: Int, total: Int): ImageView {
        val context: Context = context
        val imageView = ImageView(context)
        val width = dpToPx(5f, resources)
        val height = dpToPx(5f, resources)
        val layoutParams = LinearLayout.LayoutParams(width, height)
        // Only the last dot gets no right margin, so the 3 dp gap sits between dots and not after
        // the row.
        if (pos != total - 1) {
            layoutParams.setMargins(0, 0, dpToPx(3f, resources), 0)
        }
        imageView.layoutParams = layoutParams
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView
    }

    /**
     * With total 3 and rating 1, unmirrored gives light, dark, dark; mirrored compares each
     * position with 3 - 1 = 2 and gives dark, dark, light.
     */
    private fun getStateRes(pos: Int, total: Int, rating: Int, isMirrored: Boolean): Int {
        var res: Int
        if (!isMirrored) {
            res = if (pos < rating) R.drawable.time_out_oval_light else R.drawable.time_out_oval_dark
        } else {
            res = if (pos < total - rating) R.drawable.time_out_oval_dark else R.drawable.time_out_oval_light
        }
        return res
    }

    fun refreshRating(total: Int, rating: Int, isMirrored: Boolean) {
        removeAllViews()
        // Children are removed first, so a rating above total leaves the row empty instead of
        // keeping the previous dots.
        if (total < rating) {
            return
        }
        for (i in 0 until total) {
            val view = getImageView(i, total)
            val drawableRes = getStateRes(i, total, rating, isMirrored)
            if (drawableRes != -1) {
                view.setImageResource(drawableRes)
            }
            addView(view)
        }
    }
}
