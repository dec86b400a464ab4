/*
 * Shows one tab of a tabbed indicator: it renders a tab's title and tells the strip how wide it
 * wants to be. The view is inflated once during construction, before any other method runs. render
 * sets the title and computes the width weight, and the strip reads that through widthWeight, so
 * the weight is only meaningful after render. setItemSelected only shows or hides the underline.
 */
package com.ralvador.match.view

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvador.match.R
import com.ralvador.news.model.TabInfoModel
import com.ralvador.news.model.TabsModel
import com.ralvador.news.view.BaseSecKillTabIndicator
import com.alvoro.core.StringUtils

class LotteryLiveIndicatorItemView : FrameLayout, BaseSecKillTabIndicator.TabView {
    private var mIndex: Int = 0
    private var mLine: View? = null
    /**
     * Stays 1 until render replaces it with a value based on the title length.
     */
    private var weight = 1

    @TargetApi(21)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context!!, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?) : super(context!!) {
        init()
    }

    private fun init() {
        // The layout is inflated with no parent, so its root's XML layout params are dropped; the
        // explicit MATCH_PARENT params passed to addView take their place.
        val root = View.inflate(context, R.layout.lottery_live_indicator_item_view, null)
        addView(root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // This lookup has to come after addView, because findViewById only searches views already
        // attached as children.
        mLine = findViewById(R.id.view_line)
    }

    override var index: Int
        get() = mIndex
        set(value) {
            mIndex = value
        }

    override val widthWeight: Int
        get() = weight

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun render(tab: TabInfoModel?, maxTabWidth: Int) {
        // Callers must pass a TabsModel, because the cast fails on null or on any other
        // TabInfoModel.
        val tabsModel = tab as TabsModel
        findViewById<TextView>(R.id.tv_title).text = tabsModel.title
        // Two extra units act as padding. For example, if getLength returns 4 for the title, the
        // weight is 6.
        weight = StringUtils.getLength(tabsModel.title) + 2
    }

    override fun setItemSelected(isSelected: Boolean) {
        // INVISIBLE keeps the line's space in the layout, so selecting a tab does not change its
        // height.
        mLine?.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }

}
