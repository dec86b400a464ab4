/*
 * Builds the top bar of a match detail screen from a MatchModel: a title, an optional "more" arrow
 * that opens the competition's scheme, and a status or time line. onFinishInflate must run before
 * setupView, because it looks up the child views; until then every view field is null and
 * setupView's safe calls leave them untouched. setupView stores the model, which the shared click
 * listener later reads. getMinute formats the clock text for suspended and live matches. setShow
 * only toggles the centre layout.
 */
package com.ralvador.match.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.ralvador.match.R
import com.ralvador.news.model.MatchModel
import com.alvoro.core.DateHelper
import com.alvoro.core.StringUtils

import router.SchemeRouter

class MatchDetailTopBarView : FrameLayout {
    private var mTopTimeView: TextView? = null
    private var mTopCompetitionView: TextView? = null
    private var mIvMoreView: ImageView? = null
    private var mTopCenterLayout: LinearLayoutCompat? = null
    /**
     * The model from the latest setupView call, read by mMoreListener when the title or arrow is
     * tapped.
     */
    private var mMatchModel: MatchModel? = null

    private val mMoreListener = View.OnClickListener {
        if (mMatchModel == null) {
            return@OnClickListener
        }
        // The intent is started only if some activity resolves it, since startActivity throws when
        // nothing can handle the intent.
        val intent = SchemeRouter.instance.createIntent(getContext(), mMatchModel?.competition_scheme)
        if (intent != null) {
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Each id must exist in the inflated layout; a missing id leaves its field null, and later
        // updates to that view are skipped.
        this.mTopCenterLayout = findViewById<View>(R.id.mTopCenterLayout) as LinearLayoutCompat?
        this.mTopCompetitionView = findViewById<View>(R.id.top_competition_view) as TextView?
        this.mIvMoreView = findViewById<View>(R.id.iv_more) as ImageView?
        this.mTopTimeView = findViewById<View>(R.id.top_time_view) as TextView?
    }

    fun setShow(show: Boolean) {
        mTopCenterLayout?.visibility = if (show) VISIBLE else GONE
    }


    private fun getMatchTile(entity: MatchModel?): String? {
        // Falls back to competition_name when match_title is null or empty, and returns null if
        // both are absent.
        return if (!TextUtils.isEmpty(entity?.match_title)) entity?.match_title else entity?.competition_name
    }

    private fun getMinute(entity: MatchModel?): String {
        val sBuilder = StringBuilder()
        // For a non-soccer match, minute_period "Q2", minute "8" and minute_extra "2" give "Q2 8 +
        // 2'". With only the period set, the result is "Q2 " with a trailing space.
        if (!TextUtils.equals(entity?.cmp_type, "soccer")) {
            if (!TextUtils.isEmpty(entity?.minute_period)) {
                sBuilder.append(entity?.minute_period)
                sBuilder.append(" ")
            }

            if (!TextUtils.isEmpty(entity?.minute)) {
                sBuilder.append(entity?.minute)
                if (!TextUtils.isEmpty(entity?.minute_extra)) {
                    sBuilder.append(" + ")
                    sBuilder.append(entity?.minute_extra)
                }
                sBuilder.append("'")
            }
        } else {
            // Soccer cases are checked in order: intermission 1 gives the half-time string, then
            // period "PS" gives the penalty string. Otherwise minute "45" with extra "3" gives "
            // 45 + 3'", with two leading spaces. With none of these set, the result is empty.
            if (entity?.intermission == 1) {
                sBuilder.append(context.getString(R.string.middle_match))
            } else if (!TextUtils.isEmpty(entity?.minute_period) && "PS" == entity?.minute_period) {
                sBuilder.append(context.getString(R.string.penalty_battle))
            } else if (!TextUtils.isEmpty(entity?.minute)) {
                sBuilder.append("  ")
                sBuilder.append(entity?.minute)
                if (!TextUtils.isEmpty(entity?.minute_extra)) {
                    sBuilder.append(" + ")
                    sBuilder.append(entity?.minute_extra)
                }
                sBuilder.append("'")
            }
        }
        return sBuilder.toString()
    }

    @SuppressLint("SetTextI18n")
    fun setupView(entity: MatchModel?) {
        mMatchModel = entity
        // A "program" relation hides the whole bar and returns before the child views are touched.
        if ("program" == entity?.relate_type) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // All three children start hidden on every call, so a reused bar shows only what the new
        // model enables.
        mTopTimeView?.visibility = View.GONE
        mTopCompetitionView?.visibility = View.GONE
        mIvMoreView?.visibility = View.GONE

        mTopTimeView?.setTextColor(context.resources.getColor(R.color.v7_font_color7))
        val tile = getMatchTile(entity)
        if (!TextUtils.isEmpty(tile)) {
            mTopCompetitionView?.visibility = View.VISIBLE
            mTopCompetitionView?.text = tile
            // The arrow appears, and both it and the title become clickable, only when StringUtils
            // accepts competition_scheme.
            if (StringUtils.instance.isValidScheme(entity?.competition_scheme)) {
                mIvMoreView?.visibility = View.VISIBLE
                mIvMoreView?.setOnClickListener(mMoreListener)
                mTopCompetitionView?.setOnClickListener(mMoreListener)
            }
        }

        // "Suspended" is checked before isPlaying. For soccer, minute "60" gives "  60' " followed
        // by the suspended string.
        if ("Suspended" == entity?.status) {
            mTopTimeView?.visibility = View.VISIBLE
            val minute = getMinute(entity)
            if (TextUtils.isEmpty(minute)) {
                mTopTimeView?.text = context.getString(R.string.match_suspended3)
            } else {
                mTopTimeView?.text = minute + " " + context.getString(R.string.match_suspended3)
            }
            mTopTimeView?.setTextColor(context.resources.getColor(R.color.lib_color_font8))
        } else {
            if (entity?.isPlaying == true) {
                mTopTimeView?.visibility = View.VISIBLE
                mTopTimeView?.setTextColor(context.resources.getColor(R.color.lib_color_font1))
                val minute = getMinute(entity)
                if (!TextUtils.isEmpty(minute)) {
                    mTopTimeView?.text = minute
                }

            } else if (!TextUtils.isEmpty(entity?.start_play) && entity?.isPlayed == true) {
                // The kick-off time is shown only when start_play is non-empty and isPlayed is
                // true; otherwise the time view stays hidden.
                mTopTimeView?.visibility = View.VISIBLE
                mTopTimeView?.setTextColor(context.resources.getColor(R.color.v7_font_color7))
                mTopTimeView?.text = DateHelper.instance.formatTime(entity?.start_play)
            }
        }
    }
}
