/*
 * Keeps a horizontally scrolling strip of tabs in step with a ViewPager. Subclasses build each tab
 * through createTabView, and notifyDataSetChanged or notifyTabsChanged rebuild the row inside the
 * LinearLayout made by setFixWidth or setScrollWidth. One of those two must run first, because
 * until then mTabLayout is null and no tabs are added. setWeightModeEnable shares mTotalWidth with
 * setFixWidth, so the later call wins, and it takes effect at the next notify call. Page changes
 * from the pager move the selection and scroll the strip, and tab clicks either switch pages or
 * report a reselect.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.ralvador.news.model.TabInfoModel
import com.ralvador.news.util.DisplayUtil
import com.alvoro.core.CollectionUtils
import com.alvoro.core.Logger

abstract class BaseSecKillTabIndicator : HorizontalScrollView {
    private var selectedTabIndex = 0
    /**
     * In mode 2 this is the total width divided by the tab count; in mode 1 it comes from
     * setScrollWidth. It is passed to createTabView and is the default tab width in mode 2.
     */
    private var mMaxTabWidth = 0
    private var mViewPager: ViewPager? = null
    private var mTabLayout: LinearLayout? = null
    // 1：可滚动模式，2：固定总宽度模式
    private var mMode = 1
    private var mListener: ViewPager.OnPageChangeListener? = null
    private var mTabs: List<TabInfoModel>? = null
    private var mTabSelector: Runnable? = null
    private var mTabReselectedListener: OnTabReselectedListener? = null
    private var mEnableWeightMode = false
    private var mTotalWeight = 0
    /**
     * The width of one weight unit in scroll mode: the total width divided by the summed weight of
     * the first mFillTabCount tabs. Total 1000 with fill count 3 and weights 1, 2, 2 gives 200, so
     * those tabs are 200, 400 and 400 wide and exactly fill the width, while later tabs extend
     * past it.
     */
    private var mWeightWidthUnit = 0
    private var mFillTabCount = 0 // 铺满总宽度的tab数量
    private var mTotalWidth = 0
    /**
     * Forwards every pager event to mListener. On a selection it first updates the strip with
     * fromInside false, so the strip scrolls to the tab instead of pushing the item back into the
     * pager.
     */
    private val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(arg0: Int) {
            if (mListener != null) {
                mListener?.onPageScrollStateChanged(arg0)
            }
        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            if (mListener != null) {
                mListener?.onPageScrolled(arg0, arg1, arg2)
            }
        }

        override fun onPageSelected(arg0: Int) {
            setCurrentItem(arg0, false)
            if (mListener != null) {
                mListener?.onPageSelected(arg0)
            }
        }
    }
    /**
     * A click on a tab other than the current page moves the pager there, and the strip then
     * follows through onPageSelected. A click on the current page only notifies the reselect
     * listener.
     */
    private val mTabClickListener = View.OnClickListener { view ->
        val tabView = view as TabView
        val oldSelected = if (mViewPager != null) mViewPager?.currentItem else null
        val newSelected = tabView.index
        if (oldSelected == null || oldSelected != newSelected) {
            mViewPager?.currentItem = newSelected
        } else {
            mTabReselectedListener?.onTabReselected(view, newSelected)
        }
    }


    /**
     * This constructor delegates to the two-argument one, which already calls init, so init runs
     * twice; it only hides the scroll bar.
     */
    constructor(context: Context?) : this(context, null) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * In fixed mode a weighted tab gets its share of the total width: total 900 with weights 1 and
     * 2 summing to 3 gives 300 and 600. Integer division can leave the row a few pixels short.
     * Unweighted scroll tabs wrap their content with 10dp margins on each side.
     */
    private fun addTab(index: Int, tab: TabInfoModel?) {
        val tabView = createTabView(index, tab, mMaxTabWidth)
        val view = tabView as View
        view.setOnClickListener(mTabClickListener)
        if (mMode == 2) {
            val params = LinearLayout.LayoutParams(mMaxTabWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            if (mEnableWeightMode) {
                params.width = mTotalWidth * tabView.widthWeight / mTotalWeight
            }
            mTabLayout?.addView(view, params)
        } else if (mMode == 1) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (mEnableWeightMode) {
                params.width = mWeightWidthUnit * tabView.widthWeight
            } else {
                params.leftMargin = DisplayUtil.dip2px(context, 10f)
                params.rightMargin = DisplayUtil.dip2px(context, 10f)
            }
            mTabLayout?.addView(view, params)
        }
    }

    /**
     * Only moves the pager; the strip scrolls once onPageSelected calls back.
     */
    private fun animateToTab(position: Int) {
        mViewPager?.setCurrentItem(position)
    }

    private fun init() {
        isHorizontalScrollBarEnabled = false
    }

    /**
     * Also called while weights are summed; those views are thrown away after widthWeight is read,
     * so an implementation must not expect each call to yield an attached view.
     */
    abstract protected fun createTabView(index: Int, tab: TabInfoModel?, maxWidth: Int): TabView

    fun getSelectedTabIndex(): Int {
        return selectedTabIndex
    }

    /**
     * 刷新所有tab
     */
    fun notifyDataSetChanged(tabs: List<TabInfoModel>) {
        this.mTabs = tabs
        mTabLayout?.removeAllViews()
        // An empty list leaves the widths as they are, because the count and the weight sum are
        // used as divisors.
        val tabCount = CollectionUtils.getSize(mTabs)
        if (mMode == 2 && tabCount > 0) {
            // Even split, for example 1000 / 3 gives 333 per tab.
            mMaxTabWidth = mTotalWidth / tabCount
        }
        if (mEnableWeightMode && tabCount > 0) {
            mTotalWeight = 0
            var fillTotalWeight = 0
            run {
                var i = 0
                val len = tabCount
                while (i < len) {
                    val tab = mTabs!![i]
                    val tabView = createTabView(i, tab, mMaxTabWidth)
                    mTotalWeight += tabView.widthWeight
                    if (i < mFillTabCount) {
                        fillTotalWeight += tabView.widthWeight
                    }
                    i++
                }
            }
            mWeightWidthUnit = mTotalWidth / fillTotalWeight
        }
        var i = 0
        val len = tabCount
        while (i < len) {
            addTab(i, tabs[i])
            i++
        }
        // Always starts again on the first tab, whatever was selected before.
        selectedTabIndex = 0
        setCurrentItem(0)
        requestLayout()
    }

    /**
     * Positions out of range give a null child and are skipped. The tab is re-rendered with a max
     * width of 0.
     */
    fun notifyItemChanged(model: TabInfoModel?, position: Int) {
        val tabView = mTabLayout?.getChildAt(position)
        if (tabView !is TabView) return
        tabView.render(model, 0)
    }

    /**
     * Unlike notifyDataSetChanged, this returns right after clearing when the list is empty, and
     * it selects defaultPosition instead of 0.
     */
    fun notifyTabsChanged(tabs: List<TabInfoModel>, defaultPosition: Int) {
        this.mTabs = tabs
        mTabLayout?.removeAllViews()
        val tabCount = CollectionUtils.getSize(mTabs)
        if (tabCount <= 0) return
        if (mMode == 2) {
            mMaxTabWidth = mTotalWidth / tabCount
        }
        if (mEnableWeightMode) {
            mTotalWeight = 0
            var fillTotalWeight = 0
            run {
                var i = 0
                val len = tabCount
                while (i < len) {
                    val tab = mTabs!![i]
                    val tabView = createTabView(i, tab, mMaxTabWidth)
                    mTotalWeight += tabView.widthWeight
                    if (i < mFillTabCount) {
                        fillTotalWeight += tabView.widthWeight
                    }
                    i++
                }
            }
            mWeightWidthUnit = mTotalWidth / fillTotalWeight
        }
        run {
            var i = 0
            val len = tabCount
            while (i < len) {
                addTab(i, tabs[i])
                i++
            }
        }
        selectedTabIndex = defaultPosition
        setCurrentItem(defaultPosition)
        requestLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mTabSelector != null) {
            post(mTabSelector)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector)
        }
    }

    /**
     * 是否需要动画效果滑动到下一个tab，用户手动滑动到下一个tab，不使用动画
     * 点击tab使用动画滑动到下一个tab
     */
    @JvmOverloads
    fun setCurrentItem(item: Int, fromInside: Boolean = true) {
        // The local copy lets the null check smart-cast. Without a bound pager nothing is
        // selected, so tabs stay unselected until setViewPager runs.
        val mViewPager = mViewPager
        if (mViewPager == null) {
            return
        }
        selectedTabIndex = item
        val tabCount = mTabLayout?.childCount ?: 0
        for (i in 0 until tabCount) {
            val child = mTabLayout?.getChildAt(i)
            val isSelected = i == item
            child?.isSelected = isSelected
            (child as TabView).setItemSelected(isSelected)
            if (isSelected) {
                if (fromInside) {
                    animateToTab(item)
                } else {
                    // Posted so that the child's left and width come from a finished layout.
                    child.post {
                        if (mTabSelector != null) {
                            removeCallbacks(mTabSelector)
                        }
                        // Centres the tab: left 600, strip width 400 and tab width 100 give 600 -
                        // 150 = 450.
                        val scrollPos: Int = child.left - (width - child.width) / 2
                        Logger.log("live_scheme", "scoll了一次--" + item + "--|" + scrollPos + "|--" + System.currentTimeMillis())
                        smoothScrollTo(scrollPos, 0)
                        mTabSelector = null
                    }
                }
            }
        }
    }

    /**
     * 设置固定总宽度，每个tab平分总宽度
     */
    fun setFixWidth(totalWidth: Int) {
        // Replaces the tab row, so any existing tabs are dropped and must be supplied again.
        mMode = 2
        mTotalWidth = totalWidth
        mTabLayout = LinearLayout(context)
        mTabLayout?.orientation = LinearLayout.HORIZONTAL
        removeAllViews()
        val params = FrameLayout.LayoutParams(totalWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(mTabLayout, params)
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        mListener = listener
    }

    fun setOnTabReselectedListener(listener: OnTabReselectedListener?) {
        mTabReselectedListener = listener
    }

    /**
     * Scrolls so that the tab's left edge sits 100px from the strip's left edge; the selection
     * does not change.
     */
    fun setScrollTo(item: Int) {
        val tabCount = mTabLayout?.childCount ?: 0
        for (i in 0 until tabCount) {
            val child = mTabLayout?.getChildAt(i)
            if (i == item && child != null) {
                child.post {
                    smoothScrollTo(child.left - 100, 0)
                }
                break
            }
        }
    }

    fun setScrollWidth(oneTabWidth: Int) {
        mMode = 1
        mMaxTabWidth = oneTabWidth
        mTabLayout = LinearLayout(context)
        mTabLayout?.orientation = LinearLayout.HORIZONTAL
        removeAllViews()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(mTabLayout, params)
    }

    fun setViewPager(view: ViewPager) {
        // The identity check keeps the same listener from being registered twice on one pager.
        if (mViewPager === view) {
            return
        }
        mViewPager?.removeOnPageChangeListener(onPageChangeListener)
        mViewPager = view
        view.addOnPageChangeListener(onPageChangeListener)
    }

    /**
     * 开启widthWeight模式
     *
     * @param enable        是否可用
     * @param fillTabCount  要铺满总宽度的tab数量
     * @param fillTotalWidth total width
     */
    fun setWeightModeEnable(enable: Boolean, fillTabCount: Int, fillTotalWidth: Int) {
        this.mEnableWeightMode = enable
        this.mFillTabCount = fillTabCount
        this.mTotalWidth = fillTotalWidth
    }

    /**
     * Bind the indicator to a ViewPager.
     */
    fun setViewPager(view: ViewPager, initialPosition: Int) {
        // The pager is bound first because setCurrentItem does nothing without one.
        setViewPager(view)
        setCurrentItem(initialPosition)
    }

    /**
     * Implementations must be Views, since addTab and setCurrentItem cast them to View and back.
     */
    interface TabView {
        var index: Int
        val widthWeight: Int
        fun render(tab: TabInfoModel?, maxTabWidth: Int)
        fun setItemSelected(isSelected: Boolean)
        fun setOnClickListener(l: View.OnClickListener?)
    }

    interface OnTabReselectedListener {
        fun onTabReselected(view: View?, position: Int)
    }

    companion object {
        private val EMPTY_TITLE: CharSequence = ""
    }
}
