package com.ralvador.news.adapter

import android.content.Context
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.renvato.core.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Top tab titles of the home pager: one title per entry of [titles]; tapping a title tells
 * [listener] and switches the pager to that page. The titles are dark, so they read on the
 * pager's green title bar and on the clear one it shows over page 1.
 */
class NewsTabAdapter(
    private val context: Context,
    private val titles: Array<String?>,
    private val viewPager: ViewPager,
    private val listener: TabClickListener?
) : CommonNavigatorAdapter() {

    interface TabClickListener {
        fun onClick(index: Int)
    }

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = SimplePagerTitleView(context)
        titleView.normalColor = this.context.resources.getColor(R.color.alpha_60_transparent)
        titleView.selectedColor = this.context.resources.getColor(R.color.v7_font_color1)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        titleView.text = titles[index]
        titleView.setOnClickListener {
            listener?.onClick(index)
            viewPager.currentItem = index
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? = null
}
