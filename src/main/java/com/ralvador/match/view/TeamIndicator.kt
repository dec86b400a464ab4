/*
 * Tab indicator that builds each tab as a TeamIndicatorItemView, giving it its index before
 * rendering it with the supplied maximum width.
 */
package com.ralvador.match.view

import android.content.Context
import android.util.AttributeSet
import com.ralvador.news.model.TabInfoModel
import com.ralvador.news.view.BaseSecKillTabIndicator

internal class TeamIndicator: BaseSecKillTabIndicator {

    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    override fun createTabView(index: Int, tab: TabInfoModel?, maxWidth: Int): BaseSecKillTabIndicator.TabView {
        val itemView = TeamIndicatorItemView(context)
        itemView.index = index
        itemView.render(tab, maxWidth)
        return itemView
    }
}
