/*
 * Header row for a league data table: after inflation it caches its column views, setupView fills
 * them with titles from a string array and restyles the row, and resetLayoutParams sizes each
 * column from the row's total width. The column widths are stored in the companion object, so the
 * latest resize by any instance sets the values every caller reads.
 */
package com.ralvador.group.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.group.R
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.view.UnifyImageView

class LeagueDataTitleView : RelativeLayout {
    private val mContext: Context

    var numberView: TextView? = null
    var usernameIcon: UnifyImageView? = null
    var usernameView: TextView? = null
    var levelView: TextView? = null
    var winView: TextView? = null
    var pointView: TextView? = null
    var greenlineStand: View? = null
    var greylineStand: View? = null
    var line: LinearLayout? = null

    /**
     * Last width applied by resetLayoutParams; it starts at 0, so a call with width 0 returns
     * early.
     */
    private var viewWidth = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    constructor(context: Context) : super(context) {
        mContext = context
    }

    /**
     * Sets the text and forces a pixel size read from the lib_font_size6 dimension, so header
     * labels override any size set in the layout.
     */
    private fun setTitleSize(context: Context, textView: TextView?, text: String) {
        textView?.text = text
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.lib_font_size6))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        numberView = findViewById(R.id.standings_item_number)
        usernameIcon = findViewById(R.id.standings_item_ico)
        usernameView = findViewById(R.id.standings_item_team)
        levelView = findViewById(R.id.standings_item_round)
        winView = findViewById(R.id.standings_item_win)
        pointView = findViewById(R.id.standings_item_point)
        line = findViewById(R.id.line)
        greenlineStand = findViewById(R.id.greenline_stand)
        greylineStand = findViewById(R.id.greyline_stand)
    }

    fun setupView() {
        // The array needs at least five entries, read in column order; fewer throws an index
        // error. Call only after onFinishInflate, or the views are null and nothing is set.
        val title = mContext.resources.getStringArray(R.array.league_data_params_title)
        setTitleSize(mContext, numberView, title[0])
        setTitleSize(mContext, usernameView, title[1])
        setTitleSize(mContext, levelView, title[2])
        setTitleSize(mContext, winView, title[3])
        setTitleSize(mContext, pointView, title[4])

        // INVISIBLE rather than GONE keeps the icon's width slot, so later columns stay aligned.
        usernameIcon?.visibility = View.INVISIBLE
        line?.setBackgroundResource(R.color.lib_color_bg2)
        line?.setPadding(0, 0, 0, 0)
    }

    /**
     * 伸缩布局
     */
    fun resetLayoutParams(width: Int) {

        if (viewWidth == width) return
        viewWidth = width

        // Integer division: for width 800, number, icon, win and point each get 100, round gets
        // 114, and the team column takes the remainder 800-100-100-114-200 = 286, so the six
        // columns add back to 800.
        standings_item_number = width / 8

        standings_item_ico = width / 8

        standing_item_top_toolbar_round = width / 7

        standing_item_top_toolbar_win = width / 8

        standing_item_top_toolbar_point = standing_item_top_toolbar_win

        standing_item_team = width - standings_item_number - standings_item_ico -
                standing_item_top_toolbar_round - standing_item_top_toolbar_win * 2

        numberView?.layoutParams =
                LinearLayout.LayoutParams(standings_item_number, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The icon height comes from ApiConfig.Sizes.Item instead of wrapping its content.
        usernameIcon?.layoutParams = LinearLayout.LayoutParams(standings_item_ico, ApiConfig.Sizes.Item.get())
        usernameView?.layoutParams = LinearLayout.LayoutParams(
            standing_item_team, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        levelView?.layoutParams = LinearLayout.LayoutParams(
            standing_item_top_toolbar_round, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        winView?.layoutParams = LinearLayout.LayoutParams(
            standing_item_top_toolbar_win, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        pointView?.layoutParams = LinearLayout.LayoutParams(
            standing_item_top_toolbar_point, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        var standings_item_number: Int = 0
        var standings_item_ico: Int = 0
        var standing_item_team: Int = 0
        var standing_item_top_toolbar_round: Int = 0
        var standing_item_top_toolbar_win: Int = 0
        var standing_item_top_toolbar_point: Int = 0
    }
}
