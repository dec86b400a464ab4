/*
 * Builds a match-summary card from a news model: team logos and names, score, penalty text, start
 * time with match title, an optional headline, and one row per match event under its team. Each
 * constructor inflates the card layout into this view and caches its child views, and setData then
 * fills them from share_image_info.match_info. Event rows are inflated one per event and bound
 * through BattleHolder, and a spacer's height follows the longer of the two event columns. setData
 * appends rows to the columns rather than replacing them.
 */
package com.ralvador.news.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvador.news.model.NewsDescModel
import com.ralvador.news.model.ShareImageModel
import com.alvoro.core.DateHelper
import com.renvato.core.R

class BattleShareToPicView : BaseSharePicContentView {
    private var mIvBgA  : ImageView? = null
    private var mIvBgB  : ImageView? = null

    private var mLeftTeam : LinearLayout? = null
    private var mRightTeam : LinearLayout? = null

    private var mMatchScore  : TextView? = null
    private var mMatchPenalties  : TextView? = null
    private var mMatchName   : TextView? = null
    private var mBattleBName : TextView? = null
    private var mBattleAName : TextView? = null
    private var mTitle       : TextView? = null

    private var mTeamEvent : View? = null
    private var div_view : TextView? = null
    /**
     * Every constructor runs init, so the layout is present whichever constructor the framework or
     * a caller uses.
     */
    constructor(context: Context?) : super(context) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val view = View.inflate(getContext(), R.layout.battle_share_to_pic_view, null)
        addView(view)
        mMatchPenalties = view.findViewById(R.id.match_penalties)
        mIvBgA = view.findViewById(R.id.iv_bg_a)
        mIvBgB = view.findViewById(R.id.iv_bg_b)
        mBattleAName = view.findViewById(R.id.battle_a_name)
        mBattleBName = view.findViewById(R.id.battle_b_name)
        mMatchName = view.findViewById(R.id.match_name)
        mMatchScore = view.findViewById(R.id.match_score)
        mTitle = view.findViewById(R.id.title)
        mLeftTeam = view.findViewById(R.id.left_team)
        mRightTeam = view.findViewById(R.id.right_team)
        mTeamEvent = view.findViewById(R.id.team_event)
        div_view = view.findViewById(R.id.div_view)
    }

    /**
     * It only caches and fills the three views of one event row; the rows are added straight to a
     * LinearLayout, not to a RecyclerView.
     */
    private inner class BattleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mName   : TextView
        private val mMinute : TextView
        private val mLogo   : UnifyImageView
        fun setData(modle: ShareImageModel.EventModle?) {
            if (modle == null) {
                return
            }
            // Stoppage time is appended when minute_extra is non-empty and not "0": minute 45 with
            // extra 2 shows 45+2', and with extra 0 it shows 45'.
            val time = if (!TextUtils.isEmpty(modle.minute_extra) && "0" != modle.minute_extra) {
                modle.minute + "+" + modle.minute_extra
            } else modle.minute
            val string = modle.person
            mName.text = string
            mMinute.text = "$time' "
            mLogo.setImageURI(Uri.parse(modle.event_pic))
        }

        init {
            mName = itemView.findViewById(R.id.name)
            mMinute = itemView.findViewById(R.id.minute)
            mLogo = itemView.findViewById(R.id.logo)
        }
    }

    override fun setData(newsDescModel: NewsDescModel?) {
        // A null model hides the whole card and leaves its views as they were.
        if (newsDescModel == null) {
            this.visibility = View.GONE
            return
        }
        var left = 0
        var right = 0
        // Without match_info the team fields keep their previous values and both counters stay 0,
        // so the spacer height becomes 0.
        newsDescModel.share_image_info?.match_info?.let { info ->
            if (info?.events != null && (info?.events?.size ?: 0) > 0) {
                for ( i in 0 until ( info?.events?.size ?: 0)) {
                    // Null events are skipped, and events whose team_type is neither "A" nor "B"
                    // get no row and are not counted.
                    val event = info.events?.get(i)
                    event?.let { model ->
                        if ("A" == event.team_type) {
                            addLeftEvent(model)
                            left++
                        } else if ("B" == event.team_type){
                            addRightEvent(model)
                            right++
                        }
                    }
                }
                // The event block is shown whenever the list has at least one entry, even if none
                // of them belongs to team A or B.
                mTeamEvent?.visibility = VISIBLE
            } else {
                mTeamEvent?.visibility = GONE
            }
            mMatchPenalties?.text = info?.ps_info
            mIvBgA?.setImageURI(Uri.parse(info?.team_A_logo))
            mIvBgB?.setImageURI(Uri.parse(info?.team_B_logo))
            mBattleAName?.text = info?.team_A_name
            mBattleBName?.text = info?.team_B_name
            mMatchName?.text = DateHelper.instance.formatTime(info?.start_play, "yyyy-MM-dd HH:mm") + " " + info.match_title
            // Reads as "fs_A - fs_B", so 2 and 1 give "2 - 1".
            mMatchScore?.text = info?.fs_A.toString() + " - " + info.fs_B
        }
        // The headline row is shown only for a non-empty title and is otherwise removed from the
        // layout.
        if (!TextUtils.isEmpty(newsDescModel.title)) {
            mTitle?.text = newsDescModel.title
            mTitle?.visibility = View.VISIBLE
        } else {
            mTitle?.visibility = View.GONE
        }
        // 调整高度
        val max = if (left > right) left else right
        // TextView.setHeight takes pixels, so this gives 50 px per row of the longer column: 3
        // left events and 1 right event give 150.
        val height = 50 * max
        div_view?.height = height
    }

    /**
     * Left and right rows use separate layouts but the same holder, so both layouts must contain
     * name, minute and logo views.
     */
    private fun addLeftEvent(event : ShareImageModel.EventModle) {
        val itemView = View.inflate(context, R.layout.left_team_event, null)
        val holder = BattleHolder(itemView)
        holder.setData(event)
        mLeftTeam?.addView(itemView)
    }

    private fun addRightEvent(event: ShareImageModel.EventModle) {
        val itemView = View.inflate(context, R.layout.right_team_event, null)
        val holder = BattleHolder(itemView)
        holder.setData(event)
        mRightTeam?.addView(itemView)
    }
}
