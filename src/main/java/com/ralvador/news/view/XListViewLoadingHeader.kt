/*
 * Header that holds an inflated container whose height is set from outside. The container starts
 * collapsed at zero height, and visiableHeight reads its current height or sets a new one. Bottom
 * gravity keeps the container at this view's bottom edge. setState only records the latest state
 * in mState.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.renvato.core.R

class XListViewLoadingHeader : LinearLayout {
    private var mContainer: LinearLayout? = null
    private var mProgressBar: ImageView? = null
    private var mState = 0
    private val ROTATE_ANIM_DURATION = 180

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        // A zero height keeps the header collapsed until visiableHeight is set.
        val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        mContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_loading_header, null) as LinearLayout
        addView(mContainer, lp)
        gravity = Gravity.BOTTOM
        mProgressBar = findViewById<View>(R.id.xlistview_header_progressbar) as ImageView
    }

    var visiableHeight: Int
        get() = mContainer?.height ?: 0
        set(height) {
            var height = height
            // Negative values clamp to 0, so the container collapses instead of getting an invalid
            // height.
            if (height < 0) {
                height = 0
            }
            val lp = mContainer?.layoutParams as LayoutParams
            lp.height = height
            mContainer?.layoutParams = lp
        }

    fun setState(state: Int) {
        // Setting the current state again does nothing.
        if (state == mState) return

        mState = state
    }

    companion object {
        const val STATE_NORMAL = 0
        const val STATE_READY = 1
        const val STATE_REFRESHING = 2
    }
}
