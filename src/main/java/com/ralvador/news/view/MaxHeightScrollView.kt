/*
 * A ScrollView whose height is limited to maxHeight pixels when that value is nonzero. It fits
 * shorter content and scrolls taller content.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.ralvador.news.util.DensityUtils

class MaxHeightScrollView : ScrollView {

    /**
     * In pixels; 0 means no limit. Setting it triggers a new layout.
     */
    var maxHeight = 0
        set(value) {
            field = value
            requestLayout()
        }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        // The parent's height spec is replaced with AT_MOST maxHeight: with a limit of 600, 300 px
        // of content measures 300 and 900 px measures 600.
        if (maxHeight != 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    /**
     * 设置ScrollView的最大高度
     * @param maxHeightDp dp
     */
    fun setMaxHeightDp(maxHeightDp: Int) {
        // The dp value is converted with DensityUtils.dp2px and stored through the pixel property.
        val maxHeight = DensityUtils.dp2px(context, maxHeightDp)
        this.maxHeight = maxHeight
        requestLayout()
    }


}
