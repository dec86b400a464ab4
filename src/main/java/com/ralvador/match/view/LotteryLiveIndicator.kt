/*
 * Tab indicator that gives the base class a LotteryLiveIndicatorItemView for each tab, tagged with
 * its index and rendered from the tab data.
 */
package com.ralvador.match.view

import android.content.Context
import android.util.AttributeSet
import com.ralvador.news.model.TabInfoModel
import com.ralvador.news.view.BaseSecKillTabIndicator

class LotteryLiveIndicator : BaseSecKillTabIndicator {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Holds only the most recently created tab view.
     */
    private var itemView: LotteryLiveIndicatorItemView? = null

    /**
     * Sets the index before render, then returns the same instance.
     */
    override fun createTabView(index: Int, tab: TabInfoModel?, maxWidth: Int): BaseSecKillTabIndicator.TabView {
        itemView = LotteryLiveIndicatorItemView(context).apply {
            this.index = index
        }
        itemView?.render(tab, maxWidth)
        return itemView!!
    }


}
