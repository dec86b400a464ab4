/*
 * A single tab for the team indicator: a title and an underline inflated from
 * layout_team_indicator_item_view. render accepts only TabsModel. It shows either the tab title or
 * the title of the current sub-tab with an arrow, and sets widthWeight for the parent indicator.
 * setItemSelected toggles the underline and, for tabs with sub-tabs, swaps the arrow. Both methods
 * share mTabsModel, so before render runs, selection only changes the underline.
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

class TeamIndicatorItemView: FrameLayout, BaseSecKillTabIndicator.TabView {

    private var mIndex = 0
    private var mTextView: TextView? = null
    private var mLine: View? = null
    private var mIsSelected = false
    private var weight = 1

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    @TargetApi(21)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context!!, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // Inflated without a parent, then added with match-parent params so it fills this frame.
        val view: View = View.inflate(context, R.layout.layout_team_indicator_item_view, null)
        addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mLine = findViewById<View>(R.id.view_line)
        mTextView = findViewById(R.id.tv_title)
    }

    override var index: Int
        get() = mIndex
        set(value) {
            mIndex = value
        }

    override val widthWeight: Int
        get() = weight

    override fun render(item: TabInfoModel?, maxTabWidth: Int) {
        // Null or other model types return early and leave the previous text and weight in place.
        if (item !is TabsModel) return
        mTabsModel = item
        if(!item.hasSubTab()) {
            // The weight is the text length plus 2; a title that gives length 4 yields weight 6.
            // The sub-tab branch adds 3, giving 7 for the same length.
            weight = StringUtils.getTextLength(mTabsModel?.title) + 2
            mTextView?.text = mTabsModel?.title
            // Clears any arrow left over from an earlier render of a tab that had sub-tabs.
            mTextView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            // 有子标签时显示当前子标签的标题，并多留出箭头的宽度
            val subTabInfoModel = mTabsModel?.list?.getOrNull(mTabsModel?.currentIndex ?: 0)
            val title = subTabInfoModel?.title
            mTextView?.text = title
            weight = StringUtils.getTextLength(title) + 3
            // Unselected tabs get the plain arrow. Selected tabs get the selected arrow when
            // mStatus is 0, and the upward arrow otherwise.
            val right = if (mIsSelected) {
                if (mTabsModel?.mStatus == 0) R.drawable.news_title_selected_arrow else R.drawable.news_title_selected_arrow_up
            } else R.drawable.news_title_arrow
            mTextView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0)
        }
        mTextView?.requestLayout()
        requestLayout()
    }

    override fun setItemSelected(selected: Boolean) {
        mIsSelected = selected
        if (mIsSelected) {
            mLine?.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the line's space, so the tab height does not change between states.
            mLine?.visibility = View.INVISIBLE
        }
        // Only tabs with sub-tabs carry an arrow; plain tabs keep the cleared drawable.
        if (mTabsModel?.hasSubTab() == true) {
            val right: Int = if (mIsSelected) {
                if (mTabsModel?.mStatus == 0) R.drawable.news_title_selected_arrow else R.drawable.news_title_selected_arrow_up
            } else {
                R.drawable.news_title_arrow
            }
            mTextView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0)
        }
    }

    /**
     * Set by render and read by setItemSelected to decide whether an arrow is needed.
     */
    private var mTabsModel: TabsModel? = null
}
