package com.ralvador.match.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.match.R
import com.ralvador.news.util.DensityUtils

/**
 * One tab of TabCoverItemLayout: the tab's name and a divider to its right. The first and the
 * last tab round their outer corners; view type 1 is the light style, the others the dark one.
 */
internal class TabCoverItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var mNameView: TextView? = null
    private var mDividerView: View? = null
    private var mViewType = 1

    override fun onFinishInflate() {
        super.onFinishInflate()
        mNameView = findViewById(R.id.tab_name)
        mDividerView = findViewById(R.id.tab_divider)
    }

    fun setTabName(name: String?) {
        mNameView?.text = name
    }

    fun getSelected(): Boolean = isSelected

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        mNameView?.setTextColor(when {
            selected -> Color.parseColor("#30B544")
            mViewType == 1 -> Color.parseColor("#2D2F32")
            else -> Color.WHITE
        })
    }

    /** The width this tab needs to show the text (the longest tab name) with its padding. */
    fun getViewWidth(text: String?): Float {
        val textView = mNameView ?: return 0f
        return textView.paint.measureText(text ?: "") + textView.paddingLeft + textView.paddingRight + paddingLeft + paddingRight
    }

    /** position: 0 first tab, 1 a middle tab, 2 the last tab. */
    fun setViewType(position: Int, viewType: Int) {
        mViewType = viewType
        val r = DensityUtils.dp2px(context, 4f).toFloat()
        val left = if (position == 0) r else 0f
        val right = if (position == 2) r else 0f
        background = GradientDrawable().apply {
            cornerRadii = floatArrayOf(left, left, right, right, right, right, left, left)
            setColor(Color.parseColor(if (viewType == 1) "#F2F4F5" else "#33FFFFFF"))
        }
        setSelected(isSelected)
    }

    fun setDividerViewVisibility(visibility: Int) {
        mDividerView?.visibility = visibility
    }
}
