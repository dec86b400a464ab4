/*
 * Adds PLog logging to two addView overloads, removeView and removeAllViews, so changes to this
 * container's children can be followed in the log. Each override calls super first, so the message
 * is written after the child list has changed. All other FrameLayout behaviour is inherited
 * unchanged.
 */
package com.ralvador.news.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kk.taurus.playerbase.log.PLog

class PlayerFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun addView(child: View) {
        super.addView(child)
        PLog.d(TAG, "CHAUN::PlayerFrameLayout::addView child")
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        PLog.d(TAG, "CHAUN::PlayerFrameLayout::addView child params")
    }

    override fun removeAllViews() {
        super.removeAllViews()
        PLog.d(TAG, "CHAUN::PlayerFrameLayout::removeAllViews")
    }

    override fun removeView(view: View) {
        super.removeView(view)
        PLog.d(TAG, "CHAUN::PlayerFrameLayout::removeView")
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        val TAG: String = PlayerFrameLayout::class.java.simpleName
    }
}
