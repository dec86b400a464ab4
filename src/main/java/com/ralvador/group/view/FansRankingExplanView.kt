/*
 * Explanation box for a fans ranking: the view inflates its own layout, then bindData writes the
 * model's text into it, with the flag given at construction choosing whether the title line is
 * shown.
 */
package com.ralvador.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.group.R
import com.ralvador.news.model.FansRankingExplainModel

/**
 * 粉丝榜说明View
 */
class FansRankingExplanView : LinearLayout {
    private val mContext: Context
    private var mData: FansRankingExplainModel? = null
    /**
     * Chooses the display mode; only the companion constants 0 and 1 lead to any output.
     */
    private var mFlag = 0

    var mContentTv: TextView? = null
    var mTitleTv: TextView? = null


    constructor(context: Context, `modle`: FansRankingExplainModel?, flag: Int) : super(context) {
        mContext = context
        mFlag = flag
        initView()
        bindData(`modle`)
    }

    /**
     * The XML constructor never sets mFlag, so such views stay in the normal, title-hidden mode
     * and show nothing until bindData is called.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_fans_ranking_explan, this, true)
        mTitleTv = findViewById<TextView>(R.id.tv_title)
        mContentTv = findViewById<TextView>(R.id.tv_content)
    }

    fun bindData(modle: FansRankingExplainModel?) {
        mData = modle
        // A null model returns early and leaves the previous text in place.
        if (mData == null) {
            return
        }
        when (mFlag) {
            FANS_RANKING_EXPLAN_NORMAL -> {
                mTitleTv?.visibility = View.GONE
                mContentTv?.text = if (mData?.content == null) "" else mData!!.content
            }
            FANS_RANKING_EXPLAN_CIRCLE -> {
                mTitleTv?.visibility = View.VISIBLE
                mTitleTv?.text = if (mData?.title == null) "" else mData!!.title
                mContentTv?.text = if (mData?.content == null) "" else mData!!.content
            }
        }
    }

    companion object {
        const val FANS_RANKING_EXPLAN_NORMAL = 0
        const val FANS_RANKING_EXPLAN_CIRCLE = 1
    }
}
