package com.ralvador.news.adapter

import android.content.Context
import android.util.TypedValue
import androidx.viewpager2.widget.ViewPager2
import com.ralvador.module.news.R
import com.ralvador.news.entity.CommonNavigatorModel
import com.ralvador.news.model.db.TabsDbModel
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * The titles of a page's sub tabs (their labels, in the model's text size and colours); a tap on
 * one goes to the click listener with the tab, which changes the pager's page.
 */
class TabNavigatorAdapter(
    context: Context,
    page: Any?,
    private val tabs: List<TabsDbModel>?,
    private val viewPager: ViewPager2,
    private val listener: OnTabClickListener?,
    private val model: CommonNavigatorModel
) : CommonNavigatorAdapter() {

    interface OnTabClickListener {
        /** isCanOpen: the tab's page lets the side menus open. */
        fun onClick(index: Int, isCanOpen: Boolean, model: TabsDbModel?)
    }

    override fun getCount(): Int = tabs?.size ?: 0

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val tab = tabs?.getOrNull(index)
        val title = SimplePagerTitleView(context)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.textSize.toFloat())
        title.normalColor = if (model.textColor != 0) model.textColor else context.resources.getColor(R.color.lib_color_font3)
        title.selectedColor = if (model.textSelectColor != 0) model.textSelectColor else context.resources.getColor(R.color.lib_color_font1)
        title.text = tab?.label
        title.setOnClickListener {
            if (listener != null) listener.onClick(index, tab?.canOpenMenus == true, tab)
            else viewPager.currentItem = index
        }
        return title
    }

    override fun getIndicator(context: Context): IPagerIndicator? = null
}
