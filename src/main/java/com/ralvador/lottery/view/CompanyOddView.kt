/*
 * Fills one row of a bookmaker's home, draw and away odds, showing initial and latest values. The
 * children are inflated first, then looked up by id into fields. updateView writes the texts and
 * then uses three trend codes from the entity to color each latest value and set its arrow.
 */
package com.ralvador.lottery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.lottery.R
import com.ralvador.news.entity.LotteryCaseDetailEntity

/**
 * vs 各家公司赔率 view
 */
class CompanyOddView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this must stay
     * above the findViewById fields or their lookups would find no children.
     */
    init {
        LayoutInflater.from(context)
                .inflate(
                        R.layout.lottery_detail_company_odds_item_layout,
                        this
                )
    }

    private val mTvCompanyName: TextView = findViewById(R.id.tv_company_name)
    private val mTvInitalHomeOdd: TextView = findViewById(R.id.tv_inital_home_odds)
    private val mTvLatestHomeOdd: TextView = findViewById(R.id.tv_latest_home_odds)

    private val mTvInitalDrawOdd: TextView = findViewById(R.id.tv_inital_draw_odds)
    private val mTvLatestDrawOdd: TextView = findViewById(R.id.tv_latest_draw_odds)

    private val mTvInitalAwayOdd = findViewById<TextView>(R.id.tv_inital_away_odds)
    private val mTvLatestAwayOdd = findViewById<TextView>(R.id.tv_latest_away_odds)

    private val mIvLatestHomeOdd: ImageView = findViewById(R.id.iv_latest_home_odds)
    private val mIvLatestDrawOdd: ImageView = findViewById(R.id.iv_latest_draw_odds)
    private val mIvLatestAwayOdd: ImageView = findViewById(R.id.iv_latest_away_odds)

    /**
     * Trend code 2 gives red text with an up arrow, 0 gives green with a down arrow, and 1 gives
     * the plain font color with no arrow. Any other code leaves the text color and arrow as a
     * previous call left them.
     */
    private fun setTextColor(
            odds: Int,
            textView: TextView,
            imageView: ImageView
    ) {
        when (odds) {
            2 -> {
                textView.setTextColor(
                        context.resources.getColor(R.color.color_f5261e)
                )
                imageView.visibility = VISIBLE
                imageView.setImageResource(R.drawable.lottery_case_detail_company_odds_up)

            }
            0 -> {
                textView.setTextColor(
                        context.resources.getColor(R.color.color_49c867)
                )
                imageView.visibility = VISIBLE
                imageView.setImageResource(R.drawable.lottery_case_detail_company_odds_down)
            }
            1 -> {
                textView.setTextColor(
                        context.resources.getColor(R.color.lib_color_font2)
                )
                imageView.visibility = GONE
            }
        }

    }

    fun updateView(
            companyOdd: LotteryCaseDetailEntity.CompanyOdd?
    ) {
        // A null row returns early and leaves the previous contents on screen.
        if (companyOdd == null) {
            return
        }
        mTvCompanyName.text = companyOdd.name
        // Initial values are shown as they are, so a missing odds entry or field gives empty text,
        // not a dash.
        val initialOdd = companyOdd.odds?.first
        mTvInitalAwayOdd.text = initialOdd?.away
        mTvInitalDrawOdd.text = initialOdd?.draw
        mTvInitalHomeOdd.text = initialOdd?.home

        val lastOdd = companyOdd.odds?.last
        // Latest values show "-" when missing or empty; for example, an empty home value displays
        // "-".
        mTvLatestHomeOdd.text = if (lastOdd?.home.isNullOrEmpty()) "-" else lastOdd?.home
        mTvLatestAwayOdd.text = if (lastOdd?.away.isNullOrEmpty()) "-" else lastOdd?.away
        mTvLatestDrawOdd.text = if (lastOdd?.draw.isNullOrEmpty()) "-" else lastOdd?.draw

        // Colors come from the entity's separate trend codes, not from comparing the initial and
        // latest strings.
        setTextColor(companyOdd.odds_home, mTvLatestHomeOdd, mIvLatestHomeOdd)
        setTextColor(companyOdd.odds_draw, mTvLatestDrawOdd, mIvLatestDrawOdd)
        setTextColor(companyOdd.odds_away, mTvLatestAwayOdd, mIvLatestAwayOdd)
    }
}
