/*
 * Shows a pager tab title whose look changes only on selection: the selected title turns bold,
 * takes the selected color and is scaled to mMinScale, and a deselected one returns to the normal
 * color, regular weight and scale 1. Colors can also be driven by two LiveData streams, one
 * replacing the normal/selected pair and one supplying a percent handed to ColorEvaluator together
 * with both colors, while any change in horizontal scale schedules a relayout.
 */
package com.ralvador.news.adapter

import color.ColorEvaluator
import android.content.Context
import android.graphics.Typeface
import android.util.Pair
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ScaleTransitionPagerTitleView2(context: Context) : ColorTransitionPagerTitleView(context) {
    private var mMinScale = 1.0f
    private var mIsSelected = false

    /**
     * Both swipe callbacks are left empty, so nothing happens to the title during a drag; color
     * changes come only from selection or from the two streams.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
    override fun onSelected(index: Int, totalCount: Int) {
        scaleX = mMinScale
        scaleY = mMinScale
        setTypeface(Typeface.DEFAULT_BOLD)
        setTextColor(selectedColor)
        mIsSelected = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        scaleX = 1.0f
        scaleY = 1.0f
        setTypeface(Typeface.DEFAULT)
        setTextColor(normalColor)
        mIsSelected = false
    }

    fun setColorLiveData(owner: LifecycleOwner?, liveData: LiveData<Pair<Int, Int>>, percentLiveData: LiveData<Float>) {
        // Observers are attached only when the pair stream already holds a value; the pair's first
        // element is the normal color and the second the selected color.
        if (liveData.value == null) return
        normalColor = liveData.value!!.first
        selectedColor = liveData.value!!.second
        liveData.observe(owner!!) {
            if (it?.first != null) normalColor = it.first
            if (it?.second != null) selectedColor = it.second
            if (mIsSelected) {
                if (it?.second != null) {
                    setTextColor(it.second)
                }
            } else {
                if (it?.first != null) {
                    setTextColor(it.first)
                }
            }
        }
        percentLiveData.observe(owner) {
            setTextColor(ColorEvaluator.evaluate(it!!, normalColor, selectedColor))
        }
    }

    fun setMinScale(minScale: Float) {
        mMinScale = minScale
    }

    override fun setScaleX(scaleX: Float) {
        // Only a real change posts requestLayout, deferred to a later message-loop turn; setting
        // the same value just passes through to the parent.
        if (scaleX != getScaleX()) {
            super.setScaleX(scaleX)
            post {
                requestLayout()
            }
        } else {
            super.setScaleX(scaleX)
        }
    }
}
