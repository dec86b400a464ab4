/*
 * Builds a stack of score-comparison rows, one inflated statistics_item per PKStatisticsModel. The
 * public setupView clears old rows and hands each model to the private setupView, which inflates
 * it with mContext and calls initView. initView compares the parsed home and guest values to pick
 * which left and right bars show, and parseInt turns each string field into an Int, falling back
 * to 0.
 */
package com.ralvador.group.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ralvador.group.R
import com.ralvador.news.model.PKStatisticsModel

/**
 * 功能说明，数据比对进度条
 */
class PKStatisticsView : LinearLayout {

    private val mContext: Context

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Returns at once for a null model; otherwise exactly one left bar and one right bar end up
     * visible.
     */
    private fun initView(view: View, pkStatisticsModel: PKStatisticsModel?) {
        pkStatisticsModel ?: return
        val textViewLeft = view.findViewById<TextView>(R.id.left_score)
        val textViewMiddle = view.findViewById<TextView>(R.id.middle_title)
        val textViewRight = view.findViewById<TextView>(R.id.right_score)
        val progressLeft = view.findViewById<ProgressBar>(R.id.progress_bar_left)
        val progressLeftFail = view.findViewById<ProgressBar>(R.id.progress_bar_left_fail)
        val progressbarRight = view.findViewById<ProgressBar>(R.id.progress_bar_right)
        val progressbarRightFail = view.findViewById<ProgressBar>(R.id.progress_bar_right_fail)
        textViewLeft.text = "" + pkStatisticsModel.homeVal
        textViewRight.text = "" + pkStatisticsModel.guestVal
        textViewMiddle.text = if (!TextUtils.isEmpty(pkStatisticsModel.name)) pkStatisticsModel.name else ""


        // Home wins, so progress_bar_left and progress_bar_right_fail show. For example, homeVal
        // "3", guestVal "1", homeMax "5" and guestMax "5" give the left bar max 5 and progress 2,
        // and the right bar max 5 and progress 1.
        if (parseInt(pkStatisticsModel.homeVal) > parseInt(pkStatisticsModel.guestVal)) {//表示左边胜利
            progressLeftFail.visibility = GONE
            progressbarRight.visibility = GONE
            progressLeft.visibility = VISIBLE
            progressbarRightFail.visibility = VISIBLE
            progressLeft.max = parseInt(pkStatisticsModel.homeMax)
            // Left-side progress is homeMax minus homeVal rather than homeVal itself, while the
            // right side uses guestVal directly.
            progressLeft.progress = parseInt(pkStatisticsModel.homeMax) - parseInt(pkStatisticsModel.homeVal)
            progressbarRightFail.max = parseInt(pkStatisticsModel.guestMax)
            progressbarRightFail.progress = parseInt(pkStatisticsModel.guestVal)


        } else if (parseInt(pkStatisticsModel.homeVal) < parseInt(pkStatisticsModel.guestVal)) {//表示右边胜利
            // Guest wins, so the normal and fail bars swap on both sides, with the same max and
            // progress arithmetic as the home-win branch.
            progressLeftFail.visibility = VISIBLE
            progressbarRight.visibility = VISIBLE
            progressLeft.visibility = GONE
            progressbarRightFail.visibility = GONE
            progressLeftFail.max = parseInt(pkStatisticsModel.homeMax)
            progressLeftFail.progress = parseInt(pkStatisticsModel.homeMax) - parseInt(pkStatisticsModel.homeVal)
            progressbarRight.max = parseInt(pkStatisticsModel.guestMax)
            progressbarRight.progress = parseInt(pkStatisticsModel.guestVal)

        } else {
            progressLeft.visibility = VISIBLE
            progressbarRight.visibility = VISIBLE
            progressLeftFail.visibility = GONE
            progressbarRightFail.visibility = GONE
            // With homeMax 0, the left bar is set to 100 of 100 instead of the computed 0 of 0.
            if (parseInt(pkStatisticsModel.homeMax) == 0) {
                progressLeft.max = 100
                progressLeft.progress = 100
            }else{
                progressLeft.max = parseInt(pkStatisticsModel.homeMax)
                progressLeft.progress = parseInt(pkStatisticsModel.homeMax) - parseInt(pkStatisticsModel.homeVal)
            }
            progressbarRight.max = parseInt(pkStatisticsModel.guestMax)
            progressbarRight.progress = parseInt(pkStatisticsModel.guestVal)
        }

    }

    /**
     * Returns 0 for null or empty text. Text that toInt rejects, such as "1.5" or "abc", also
     * gives 0 after the exception's stack trace is printed.
     */
    private fun parseInt(intText: String?): Int {
        var parseInt = 0
        if (TextUtils.isEmpty(intText)) {
            return 0
        }
        try {
            parseInt = intText?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return parseInt
    }

    /**
     * A null or empty list returns before removeAllViews, so rows from an earlier call stay on
     * screen. Otherwise the old rows are replaced by one row per model, in list order.
     */
    fun setupView(model: List<PKStatisticsModel>?) {
        if (model != null && model.isNotEmpty()) {
            removeAllViews()
            for (i in model.indices) {
                setupView(model[i])
            }
        }
    }

    private fun setupView(pkStatisticsModel: PKStatisticsModel) {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)// 单条宽度跟容器保持一致
        val view = View.inflate(mContext, R.layout.statistics_item, null)
        initView(view, pkStatisticsModel)
        view.layoutParams = params
        this.addView(view)
    }

}
