/*
 * Binds one match row of a data table: team names and logos, a time or status cell, a score cell
 * and a background colour, and opens the match detail screen when the row is tapped. The public
 * constructor stores the refer value that the team-name touch listeners and the row click handler
 * use later, and it sizes the columns from the given row width. bind, or setupView, which passes
 * no competition id, fills the views from the model's DataModel. It has to run on every reuse,
 * because it resets the colours that the live-match branch changes.
 */
package com.ralvador.data.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvador.data.view.TeamOnTouchListener
import com.ralvador.news.model.data.DataModel
import com.ralvador.news.model.data.RoundsUIModel
import com.ralvador.news.util.Constants
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.alvoro.core.DateHelper
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.MessageFormat

@NBSInstrumented
class DataMatchViewHolder : RecyclerView.ViewHolder {
    var rootView: View
    var timeView: TextView
    private val teamANameView: TextView
    private val teamALogoView: ImageView
    var scoreView: TextView
    private val teamBLogoView: ImageView
    private val teamBNameView: TextView
    var backLayout: LinearLayout
    /**
     * The time text's colours as inflated, kept so that each bind can restore them.
     */
    private val defaultTimeColors: ColorStateList
    private var refer: String? = null

    private constructor(itemView: View) : super(itemView) {
        rootView = itemView
        timeView = itemView.findViewById(R.id.time)
        defaultTimeColors = timeView.textColors
        teamANameView = itemView.findViewById(R.id.fs_a_name)
        teamALogoView = itemView.findViewById(R.id.fs_a_ico)
        scoreView = itemView.findViewById(R.id.fs)
        teamBLogoView = itemView.findViewById(R.id.fs_b_ico)
        teamBNameView = itemView.findViewById(R.id.fs_b_name)
        backLayout = itemView.findViewById(R.id.back)
    }

    constructor(itemView: View, width: Int, refer: String?) : this(itemView) {
        this.refer = refer
        applyLayoutWidths(width)
    }

    /**
     * Gives each team-name column a quarter of the row and the score and both logos a twelfth
     * each, and the time column takes the rest. For width 1200 that is 300 per name, 100 per
     * narrow column and 300 for time. The time width is found by subtraction, so integer-division
     * remainders end up there.
     */
    fun applyLayoutWidths(width: Int) {
        val teamNameWidth = width / 4
        teamANameView.layoutParams = LinearLayout.LayoutParams(teamNameWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        teamBNameView.layoutParams = LinearLayout.LayoutParams(teamNameWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        val iconWidth = width / 12
        scoreView.layoutParams = LinearLayout.LayoutParams(iconWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        teamALogoView.layoutParams = LinearLayout.LayoutParams(iconWidth, Constants.DATA_ICON_LIMIT_HEIGHT)
        teamBLogoView.layoutParams = LinearLayout.LayoutParams(iconWidth, Constants.DATA_ICON_LIMIT_HEIGHT)
        timeView.layoutParams = LinearLayout.LayoutParams(width - teamNameWidth - teamNameWidth - iconWidth - iconWidth - iconWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /** The match row as the data tables bind it (no competition id). */
    fun setupView(context: Context, model: RoundsUIModel) = bind(context, model, null)

    fun bind(context: Context, model: RoundsUIModel, competition_id: String?) {
        // A model without a DataModel returns early, and the holder keeps whatever it showed last.
        val mDataModel: DataModel = model.mDataModel?: return
        teamANameView.text = mDataModel.team_A_name
        teamBNameView.text = mDataModel.team_B_name

        // An empty logo value falls back to an image address built from the team id. Team B below
        // works the same way.
        if (!TextUtils.isEmpty(mDataModel.team_A_logo)) {
            teamALogoView.setImageURI(AppUtils.parseUri(mDataModel.team_A_logo))
        } else {
            teamALogoView.setImageURI(AppUtils.parseUri("https://img.app.example/data/pic/" + mDataModel.team_A_id + ".png"))
        }
        if (!TextUtils.isEmpty(mDataModel.team_B_logo)) {
            teamBLogoView.setImageURI(AppUtils.parseUri(mDataModel.team_B_logo))
        } else {
            teamBLogoView.setImageURI(AppUtils.parseUri("https://img.app.example/data/pic/" + mDataModel.team_B_id + ".png"))
        }

        // Resets the score and time colours on every bind, because the "Playing" branch changes
        // them and holders are reused.
        scoreView.setTextColor(context.getResources().getColor(R.color.v7_font_color7))
        timeView.setTextColor(defaultTimeColors)

        // When matchType is 0 the row shows a time or status together with the score. Any other
        // value puts the total-ranking label in the time cell and always formats the score.
        if (model.matchType == 0) {
            // A null or empty start time blanks the time cell.
            if (mDataModel.start_play != null && mDataModel.start_play != "") {
                if ("Playing" == mDataModel.status) {
                    timeView.text = "进行中"
                    timeView.setTextColor(context.resources.getColor(R.color.lib_color_font1))
                    scoreView.setTextColor(context.resources.getColor(R.color.lib_color_font1))
                } else {
                    timeView.setTextColor(context.resources.getColor(R.color.lib_color_font6))
                    // When suretime is "0" the cell shows the formatted date followed by the
                    // uncertain label. Otherwise it shows the formatted start time.
                    timeView.text = if ("0" == mDataModel.suretime) DateHelper.instance.formatDate(mDataModel.date_utc) + context.getString(R.string.uncertain) else DateHelper.instance.formatTime(mDataModel.start_play)
                }
                // The score shows as "A:B" only when both halves are non-empty; 2 and 1 give
                // "2:1". Otherwise the status decides: Cancelled, Postponed and Suspended map to
                // their labels, and anything else shows VS.
                if (!TextUtils.isEmpty(mDataModel.fs_A) && !TextUtils.isEmpty(mDataModel.fs_B)) {
                    scoreView.text = MessageFormat.format("{0}:{1}", mDataModel.fs_A, mDataModel.fs_B)
                } else {
                    val match_status: String
                    if ("Cancelled" == mDataModel.status) {
                        match_status = context.getString(R.string.match_canceled)
                    } else if ("Postponed" == mDataModel.status) {
                        match_status = context.getString(R.string.match_postponed)
                    } else if ("Suspended" == mDataModel.status) {
                        match_status = context.getString(R.string.match_suspended2)
                    } else {
                        match_status = "VS"
                    }
                    scoreView.text = match_status
                }
            } else {
                timeView.text = ""
            }
        } else {
            timeView.text = context.getString(R.string.ranking_total)
            scoreView.text = MessageFormat.format("{0}:{1}", mDataModel.fs_A, mDataModel.fs_B)
        }
        // matchColorType 1 picks one background and every other value picks the other, so a reused
        // row never keeps an earlier colour.
        if (model.matchColorType == 1) {
            backLayout.setBackgroundColor(context.getResources().getColor(R.color.lib_color_bg8))
        } else {
            backLayout.setBackgroundColor(context.getResources().getColor(R.color.lib_color_bg5))
        }

        teamANameView.text = mDataModel.team_A_name
        // The touch listeners are replaced on every bind, so they carry the current team ids and
        // refer.
        teamANameView.setOnTouchListener(TeamOnTouchListener(mDataModel.team_A_id!!, context, refer!!))
        teamBNameView.text = mDataModel.team_B_name
        teamBNameView.setOnTouchListener(TeamOnTouchListener(mDataModel.team_B_id!!, context, refer!!))

        // Each bind installs a new click listener that captures this bind's model and competition
        // id.
        itemView.setOnClickListener { v ->
            NBSActionInstrumentation.onClickEventEnter(v)
            try {
                val match_id = mDataModel.match_id
                val matchId = StringUtils.instance.parseLong(match_id)
                // A match id that parses to 0 opens nothing, but the click tracking is still
                // closed before returning.
                if (matchId == 0L) {
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                // A null or empty competition id passed to bind, as setupView always passes, falls
                // back to the one in the model.
                val cId = if (TextUtils.isEmpty(competition_id)) mDataModel.competition_id else competition_id
                ShareHelper.instance.openMatchDetail(context, matchId, refer, cId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
