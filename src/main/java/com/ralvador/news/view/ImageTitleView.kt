/*
 * A pager title view for a MagicIndicator navigator that shows a single image. It swaps that image
 * between the normal and the selected indicator drawable when it is selected or deselected, and it
 * ignores enter and leave progress. The content bounds it reports shrink to a single point.
 */
package com.ralvador.news.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import com.ralvador.module.news.R

class ImageTitleView(context: Context?) : RelativeLayout(context), IMeasurablePagerTitleView, IPagerTitleView {

    var normalColor:Int = 0
    var selectedColor:Int = 0
    var imageView:ImageView? = null

    init {
        init()
    }

    private fun init() {
        // Inflates feed_indicator into this view so that the image lookup on the next line finds
        // it.
        View.inflate(context, R.layout.feed_indicator, this)
        imageView = findViewById(R.id.image)

    }

    /**
     * Top and bottom both return half the height, and left and right both return the horizontal
     * centre in parent coordinates; for example, left 100 and width 40 give 120 for both.
     */
    override fun getContentBottom(): Int {
        return height / 2
    }

    override fun getContentLeft(): Int {
        return left + width / 2
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun getContentRight(): Int {
        return left  + width / 2
    }

    override fun getContentTop(): Int {
        return height / 2
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        imageView?.setImageResource(R.drawable.feed_indicator_normal)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        imageView?.setImageResource(R.drawable.feed_indicator_select)
    }
}
