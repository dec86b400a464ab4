/*
 * Builds a selector cell from one of four layouts, chosen by the location attribute, and inflates
 * it into itself. The layout is chosen only once, during construction. The setters then fill or
 * show the title, subtitle, icon and recommendation tag found in that layout, skipping any view
 * the chosen layout lacks.
 */
package com.ralvador.lottery.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.util.AttributeSet
import com.ralvador.lottery.R

class BaseLotterySelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    protected lateinit var mContext: Context
    private var mTitle: TextView? = null
    private var mSubTitle: TextView? = null
    private var mLabel: ImageView? = null
    private var mFirstRecommendTag: ImageView? = null
    /**
     * Reading or setting this after construction does not re-inflate, because setUpView has
     * already run with the value it held then.
     */
    var layoutRes: Int = R.layout.view_base_lottery_selector

    init {
        val type = context.obtainStyledAttributes(attrs, R.styleable.BaseLotterySelectorView, 0, 0)
        // Location 0 to 3 picks a layout; any other value, or no attribute, keeps the default set
        // above.
        if (type.hasValue(R.styleable.BaseLotterySelectorView_location)) {
            when (type.getInt(R.styleable.BaseLotterySelectorView_location, 0)) {
                0 -> layoutRes = R.layout.view_base_lottery_selector
                1 -> layoutRes = R.layout.view_left_lottery_selector
                2 -> layoutRes = R.layout.view_middle_lottery_selector
                3 -> layoutRes = R.layout.view_right_lottery_selector
            }
        }
        // The typed array must be recycled before the view goes on.
        type.recycle()
        mContext = context
        // Runs last so that layoutRes already holds the chosen layout.
        setUpView()
    }

    private fun setUpView() {
        // Inflates straight into this view, so the lookups below search the new children.
        View.inflate(mContext, layoutRes, this)
        mTitle = this.findViewById(R.id.title) as TextView?
        mSubTitle = this.findViewById(R.id.sub_title) as TextView?
        mLabel = this.findViewById(R.id.icon) as ImageView?
        mFirstRecommendTag = this.findViewById(R.id.first_recommend_tag) as ImageView?
    }

    fun setLabelShow(isShow: Boolean) {
        mLabel?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Two-line mode: both lines are shown, and a null string shows as empty text.
     */
    fun setTitle(title : String?, subTitle : String?) {
        mTitle?.visibility = View.VISIBLE
        mSubTitle?.visibility = View.VISIBLE
        mTitle?.text = title
        mSubTitle?.text = subTitle
    }

    /**
     * Single-line mode hides the subtitle but leaves its old text in place.
     */
    fun setTitle(title: String?) {
        mTitle?.visibility = View.VISIBLE
        mSubTitle?.visibility = View.GONE
        mTitle?.text = title
    }

    fun showFirst(isShow: Boolean) {
        mFirstRecommendTag?.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
