/*
 * Binds one evaluation row: a title, a score text and a progress bar measured against the entity's
 * total score, and opens the player evaluation screen on click. setViewData stores the entity,
 * context and position that onClick reads. Until the first bind the entity is null, so onClick
 * returns early. Scores are parsed with AdsTimeUtil.parseScore before they are scaled for the bar.
 */
package com.ralvador.data.viewholder

import analytics.EventReporter
import tracking.TrackingConfig
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.data.PlayerEvaluateActivity
import com.ralvador.data.R
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.util.AdsTimeUtil
import com.ralvador.news.util.AppUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 这里progrossbar最大值最小值是按照10 * 评分来计算。
 * 比如max = 53， 那么对应的评分是5.3分, 最小值自动设置为0
 * */
@NBSInstrumented
class ProgressEvaluateViewHolder(private val mItemView: View) : RecyclerView.ViewHolder(mItemView),
        View.OnClickListener {
    private val mTitleView: TextView = mItemView.findViewById(R.id.tv_item)
    private val mScoreView: TextView = mItemView.findViewById(R.id.score)
    private val mProgressBar: ProgressBar = mItemView.findViewById(R.id.progress_bar)
    /**
     * State copied in setViewData for onClick; all of it keeps its default until the first
     * non-null bind.
     */
    private var mPosition: Int = 0
    private var mContext: Context? = null
    private var mTotalScore: String? = null
    private var mEntity: CommentEntity? = null

    init {
        mItemView.setOnClickListener(this)
    }

    private fun setProgress(context: Context, progressBar: ProgressBar, entity: CommentEntity?) {
        // The bar's maximum comes from the stored total score and its progress from the given
        // entity's score. For example, a total of 10 and a score of 7.5 give max 100 and progress
        // 75. The color is applied before either value is set.
        val maxScore = (AdsTimeUtil.parseScore(mTotalScore) * 10).toInt();
        val targetScore = (AdsTimeUtil.parseScore(entity?.score) * 10).toInt()
        AppUtils.setProgressColor(context, progressBar, entity?.color)
        progressBar.max = maxScore
        progressBar?.setProgress(targetScore)
    }

    override fun onClick(v: View) {
        // The listener is attached to the item view, so this runs only when that root view has the
        // id ll_evaluate; rows without left_score_info ignore the click.
        if (v.id == R.id.ll_evaluate) {
            if (mEntity?.left_score_info == null) {
                return
            }
            // The click is reported with the player id, row position and option id before the
            // evaluation screen is started with the same ids and the source "source_option".
            val config = TrackingConfig.from(mContext).build()
            EventReporter.report(config, "community_click",
                    "player_evaluation_general", "category", mEntity?.player_id,
                    mPosition.toString() + "", mEntity?.left_score_info?.option_id)
            val intent = PlayerEvaluateActivity.newIntent(
                    mContext,
                    "source_option",
                    mEntity?.player_id,
                    mEntity?.left_score_info?.option_id
            )
            mContext?.startActivity(intent)
        }
    }

    fun setViewData(context: Context, entity: CommentEntity?, position: Int) {
        if (entity == null) {
            // A null entity hides the row and returns before any state is stored.
            mItemView?.visibility = View.GONE
            return
        }
        mEntity = entity
        mTotalScore = entity?.total_score
        mContext = context
        mPosition = position
        // Reset before binding so a recycled holder starts from an empty bar.
        mProgressBar.progress = 0
        if (entity.left_score_info != null) {
            val info = entity.left_score_info
            mTitleView.text = if (TextUtils.isEmpty(info?.name)) "" else info!!.name
            // A parsed score of 0 or below shows the empty_temporary string instead of a number;
            // otherwise the raw score text is shown.
            val score = AdsTimeUtil.parseScore(info!!.score)
            mScoreView.text = if (score <= 0) context.getString(R.string.empty_temporary) else info.score.toString() + ""
            AppUtils.setTextColor(mScoreView, info.font_color)
            setProgress(context, mProgressBar, info)
        } else {
            mTitleView.text = ""
            mScoreView.text = ""
            mProgressBar.progress = 0
        }
    }
}
