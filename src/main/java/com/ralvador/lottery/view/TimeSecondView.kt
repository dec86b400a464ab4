/*
 * Compound view that shows a frame animation and keeps it running only while the view is visible.
 * initViews runs from each constructor. It inflates the layout, and when the image's background is
 * an AnimationDrawable it keeps it in animationDrawable and starts it. setVisibility then starts
 * the animation again on VISIBLE and stops it for any other value.
 */
package com.ralvador.lottery.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.renvato.core.R

class TimeSecondView : LinearLayout {
    private var animationDrawable: AnimationDrawable? = null
    private var mTimerSecondIv: ImageView? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?) : super(context) {
        initViews()
    }

    private fun initViews() {
        // Inflated without a parent and attached afterwards by addView.
        val view = LayoutInflater.from(context).inflate(R.layout.view_timer_second, null)
        mTimerSecondIv = view.findViewById(R.id.iv_timer_second)
        when {
            // Any other background type leaves animationDrawable null, so setVisibility then only
            // changes visibility.
            mTimerSecondIv?.background is AnimationDrawable -> {
                animationDrawable = mTimerSecondIv?.background as AnimationDrawable
                if (animationDrawable?.isRunning != true) {
                    animationDrawable?.start()
                }
            }
        }
        addView(view)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        when {
            visibility == View.VISIBLE -> {
                animationDrawable?.run {
                    if (!isRunning) {
                        start()
                    }
                }
            }
            else -> animationDrawable?.stop()
        }
    }
}
