/*
 * Binds one league-result row from a LeagueResultInfoModel. setupView shows either a season block
 * or a PK block, then fills the title and description. It also stores the model and activity,
 * which onClick later reads to open the host or guest formation image in ShowPicActivity.
 */
package com.ralvador.group.holder

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvador.group.R
import com.ralvador.news.ShowPicActivity
import com.ralvador.news.model.LeagueResultInfoModel

/**
 * 竞彩：比分，积分，主队赔率，分数 好感
 * 【tv_win_rate】：30.00好感，显示接口里的odds字段
 *【tv_win_rate_status】：战绩七胜一平二负，显示接口里的success+draw+failure
 *【tv_win_rate_league】：战绩12，显示接口里的current_score
 *【tv_win_rank_league】：排名6，显示接口里的current_rank
 *【tv_win_rate_status_league】：联赛战绩七胜三平四负，显示接口里的success，draw，failure
 *
 *【result_desc】：标题，显示接口里的result_desc，对应tv_title
 *【analyse_text】：如果analyse_text不为空显示analyse_text，否则为空，对应tv_des
 *
 */
class PKResultViewHolder : RecyclerView.ViewHolder, View.OnClickListener {
    private val mTitle: TextView = itemView.findViewById(R.id.tv_title)
    //pk
    private val mWinRate: TextView = itemView.findViewById(R.id.tv_win_rate)
    private val mWinRateStatus: TextView = itemView.findViewById(R.id.tv_win_rate_status)
    private val mDes: TextView = itemView.findViewById(R.id.tv_des)

    //赛季
    private val mScore: TextView = itemView.findViewById(R.id.tv_win_rate_league)
    private val mRankings: TextView = itemView.findViewById(R.id.tv_win_rank_league)
    private val mLeagueRate: TextView = itemView.findViewById(R.id.tv_win_rate_status_league)

    //按钮
    private val mHostBtn: Button = itemView.findViewById(R.id.host_btn)
    private val mGuestBtn: Button = itemView.findViewById(R.id.guest_btn)
    //假PK layout 赛季
    private val mPkLayout: LinearLayout = itemView.findViewById(R.id.ll_pk_layout)
    private val mLeagueLayout: LinearLayout = itemView.findViewById(R.id.ll_league_pk)

    /**
     * Activity used to start the image screen; setupView sets it together with mModel.
     */
    private var mContext: Activity? = null
    private var mModel: LeagueResultInfoModel? = null


    constructor(itemView: View) : super(itemView) {
        mHostBtn.setOnClickListener(this)
        mGuestBtn.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.host_btn) {
            // mModel is assigned only in setupView, which sets mContext in the same call, so a
            // non-null model means the !! below has a value. An empty URL opens nothing.
            if (mModel != null && !TextUtils.isEmpty(mModel?.home_formation_url)) {
                ShowPicActivity.start(mContext!!, mModel?.home_formation_url)
            }
        } else if (v.id == R.id.guest_btn) {
            if (mModel != null && !TextUtils.isEmpty(mModel?.guest_formation_url)) {
                ShowPicActivity.start(mContext!!, mModel?.guest_formation_url)
            }
        }
    }

    fun setupView(context: Activity, model: LeagueResultInfoModel?) {
        // A null model returns before any field or view changes, so the row keeps whatever it
        // showed before.
        if (model == null) return
        this.mModel = model
        this.mContext = context

        // A non-empty current_rank selects the season block; otherwise the PK block is shown. Both
        // visibilities are set on every call, so a reused row switches cleanly.
        if (!TextUtils.isEmpty(model.current_rank)) {
            mLeagueLayout.visibility = View.VISIBLE
            mPkLayout.visibility = View.GONE
            mScore.text = if (TextUtils.isEmpty(mModel?.current_score)) "" else mModel?.current_score
            mRankings.text = if (TextUtils.isEmpty(mModel?.current_rank)) "" else mModel?.current_rank
            // ranking_record is formatted with success, draw and failure, in that order.
            mLeagueRate.text = context.getString(R.string.ranking_record, mModel?.success, mModel?.draw, mModel?.failure)
        } else {
            mPkLayout.visibility = View.VISIBLE
            mLeagueLayout.visibility = View.GONE
            // For example, odds "30.00" shows as "30.00%"; null or empty odds shows blank, with no
            // percent sign.
            mWinRate.text = if (TextUtils.isEmpty(mModel?.odds)) "" else mModel?.odds + "%"
            mWinRateStatus.text = context.getString(R.string.ranking_record, mModel?.success, mModel?.draw, mModel?.failure)
        }
        // Title and description are filled in both branches and are blank when their field is null
        // or empty.
        mTitle.text = if (TextUtils.isEmpty(mModel?.result_desc)) "" else mModel?.result_desc
        mDes.text = if (TextUtils.isEmpty(mModel?.analyse_text)) "" else mModel?.analyse_text
    }
}
