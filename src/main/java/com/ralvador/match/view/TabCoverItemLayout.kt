/*
 * Lays out a row of TabCoverItemView tabs inside the container child, with a tab_line underline
 * whose horizontal bias follows the selected tab. setupData rebuilds the tabs, marks the starting
 * tab as selected and sizes the container. setItemSelected moves both the selected state and the
 * underline. A tab click reports that tab's index, stored in its tag, to the TabItemClickListener.
 * container and tab_line are looked up in onFinishInflate, so setupData only adds tabs to the
 * screen once the view has been inflated from XML. View type 3 leaves every tab unselected.
 */
package com.ralvador.match.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ralvador.match.R
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.ArrayList

@NBSInstrumented
internal class TabCoverItemLayout : ConstraintLayout, View.OnClickListener {

    internal interface TabItemClickListener {
        fun onItemClicked(position: Int)
    }

    private var container: LinearLayout? = null
    private var mLineView:View? = null

    private val views = ArrayList<TabCoverItemView>()
    private var listener: TabItemClickListener? = null

    /**
     * Passed to each item as it is created, so it must be set before setupData to affect those
     * items; the value 3 suppresses selection.
     */
    private var mViewType = 1

    //如果所有TabItem都未被选中，会返回-1
    val position: Int
        get() {
            // Returns the first tab whose selected flag is set.
            val size = views.size
            for (i in 0 until size) {
                if (views[i].getSelected()) {
                    return i
                }
            }
            return -1
        }

    constructor(context: Context?): super(context!!)

    constructor(context: Context?, attributeSet: AttributeSet?): super(context!!, attributeSet)

    fun getTabItem(position: Int): TabCoverItemView? {
        if (position >= 0 && position < views.size) return views[position]
        return null
    }

    override fun onClick(view: View) {
        try {
            // The tag is the tab's index, set in setupData; a failed cast is caught and printed,
            // and no callback is made.
            listener?.onItemClicked(view.tag as Int)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFinishInflate() {
        container = findViewById(R.id.container)
        mLineView = findViewById(R.id.tab_line)
        super.onFinishInflate()
    }

    fun setItemSelected(position: Int) {
        for (i in views.indices) {
            val curTabItem = views[i]
            curTabItem.setSelected(i == position && mViewType != 3)
        }
        // 把下划线移动到选中项的中心
        val set = ConstraintSet()
        set.clone(this)
        // The bias puts the underline at the centre of the selected slot; with 4 tabs and position
        // 1 it is ((2*2-1)/4)/2 = 0.375, and with position 0 it is 0.125.
        set.setHorizontalBias(R.id.tab_line, (((position + 1) * 2 - 1f) / views.size) / 2)
        set.applyTo(this)
    }

    fun setTabItemLayoutListener(listener: TabItemClickListener?) {
        this.listener = listener
    }

    fun setViewType(viewType: Int) {
        mViewType = viewType
    }

    @JvmOverloads
    fun setupData(tabs: ArrayList<String>, position: Int, circleTitle: Boolean = false) {
        container?.removeAllViews()
        views.clear()
        var curPosition = position
        // maX is the widest measured tab in pixels, and longS is the first longest label; on ties
        // the earlier label wins.
        var maX = 0
        var maL = 0
        var longS = ""
        for (s in tabs) {
            if (s.length > maL) {
                maL = s.length
                longS = s
            }
        }

        var width:Float
        tabs.forEachIndexed { index, s ->
            val inflated = LayoutInflater.from(context).inflate(R.layout.view_tab_cover_item, container, false)
            val item = inflated as TabCoverItemView
            item.setTabName(s)
            item.setSelected(index == curPosition && mViewType != 3)
            // Every tab is measured against the longest label, so all tabs share the same
            // candidate width.
            width = item.getViewWidth(longS)
            if (width.toInt() >maX)
                maX  =  width.toInt()
            item.setOnClickListener(this)
            // The first tab gets type 0, the last type 2 and the middle tabs type 1; a single tab
            // matches index 0 first, so it gets type 0 and a visible divider.
            when(index) {
                0 -> {
                    item.setViewType(0, mViewType)
                    item.setDividerViewVisibility(View.VISIBLE)
                }
                tabs.size-1 -> {
                    item.setViewType(2, mViewType)
                    item.setDividerViewVisibility(View.GONE)
                }
                else -> {
                    item.setViewType(1, mViewType)
                    item.setDividerViewVisibility(View.VISIBLE)
                }
            }
            item.tag = index
            views.add(item)
            container?.addView(item)
        }
        // Each tab is at least 100dp wide. The total is that width times the tab count, capped at
        // the screen width minus 60dp; for example, 3 tabs at 300px give 900px, which is then cut
        // to the cap if the cap is smaller.
        if (maX < DensityUtils.dp2px(context,100f)) {
            maX = DensityUtils.dp2px(context,100f)
        }
        var MaxWidth = maX * tabs.size
        val maxSize = AppUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30f) * 2
        if (MaxWidth > maxSize) {
            MaxWidth = maxSize
        }
        container?.layoutParams?.width = MaxWidth
    }
}
