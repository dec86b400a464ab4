/*
 * Builds a tab bar for a MagicIndicator navigator: one text title per tab model, one line
 * indicator, and a tap handler that moves a ViewPager to that tab. The navigator asks for titles
 * one at a time. Each title is stored in titleViews so that selecting one title can make it bold
 * and set every other stored title back to normal. Colors come from the context given to the
 * constructor, not from the context the navigator passes in.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import com.ralvador.news.model.gson.TabsGsonModel
import com.renvato.core.R
import com.ralvador.news.util.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CommonNavigatorAdapter4(mContext: Context, data: List<TabsGsonModel>?, viewContainer: ViewPager) : CommonNavigatorAdapter() {

    private val data: List<TabsGsonModel>? = data
    private val context = mContext
    private val viewPager = viewContainer
    /**
     * Entries are only appended, in the order getTitleView is called. onSelected looks them up by
     * position, so each index should match its tab.
     */
    private val titleViews = mutableListOf<SimplePagerTitleView>()

    override fun getCount(): Int {
        // Null data gives zero tabs.
        return data?.size ?: 0
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 1
        // Line height and corner radius are both 2 dp, converted to pixels by DensityUtils.
        indicator.lineHeight = DensityUtils.dpToPixel(context, 2.0).toFloat()
        indicator.roundRadius = DensityUtils.dpToPixel(context, 2.0).toFloat()
        // The color is read through the constructor's context (this.context), not the method
        // parameter.
        indicator.setColors(this.context.resources.getColor(R.color.lib_color_bg3))
        // The start and end edges of the line use different interpolators, so they move at
        // different rates while a page scrolls.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(1.0f)
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = object : SimplePagerTitleView(context){
            // Walks every stored title and makes only the selected one bold. With three tabs and
            // position 1, titles 0 and 2 become normal and title 1 becomes bold.
            override fun onSelected(position: Int, totalCount: Int) {
                super.onSelected(position, totalCount)
                for (i in 0 until titleViews.size) {
                    if (i == position){
                        titleViews[i].typeface = Typeface.defaultFromStyle (Typeface.BOLD)
                    }else{
                        titleViews[i].typeface = Typeface.defaultFromStyle (Typeface.NORMAL)
                    }
                }
            }
        }
        simplePagerTitleView.normalColor = this.context.resources.getColor(R.color.lib_color_font3)
        simplePagerTitleView.selectedColor = this.context.resources.getColor(R.color.lib_color_font1)
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Each title starts normal; it becomes bold only through onSelected.
        simplePagerTitleView.typeface = Typeface.defaultFromStyle (Typeface.NORMAL)
        // A null list or an index past its end leaves the text null instead of throwing.
        simplePagerTitleView.text = data?.getOrNull(index)?.label
        simplePagerTitleView.setOnClickListener {
            viewPager.currentItem = index
        }
        // Stored so that later onSelected calls on any title can restyle this one.
        titleViews.add(simplePagerTitleView)
        return simplePagerTitleView
    }
}
