/*
 * Binds one MatchEntity to an inflated match card: league or match title, two teams with logos and
 * scores, a status line with kickoff or playing time, an optional live or replay tag, and a click
 * action. The child views are looked up once in onFinishInflate and kept in nullable fields, so
 * setupData must run after inflation. setupData first sets the status text and colours by match
 * status, then calls setLivingBtnStyle, whose result decides whether the status text is cleared or
 * replaced with a finished label. Because the views may be reused, each branch sets text, colour
 * and visibility explicitly, and some branches leave fields untouched from an earlier binding.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.danikula.videocache.ext.ColorParser
import com.ralvador.core.CoreApp
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.EventTrackingUtil
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.ApiConfig
import com.alvoro.core.DateHelper
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.umeng.analytics.MobclickAgent
import router.SchemeRouter

@NBSInstrumented
class NewsDoubleMatchView : RelativeLayout {
    /**
     * Falls back to competition_name when match_title is null or empty, so a card with neither
     * shows no title.
     */
    private fun getMatchTile(entity: MatchEntity): String? {
        return if (!TextUtils.isEmpty(entity.match_title)) entity.match_title else entity.competition_name
    }

    /**
     * Styles the tag area and returns true only when it made that area visible; when it returns
     * false from the else branch, the text, background and visibility have been cleared. setupData
     * always passes hiddenLivingIcon as false, so within this class the 10dp radius and 1dp stroke
     * variants are never reached.
     */
    private fun setLivingBtnStyle(
        leagueLayout: View?, livingTextView: TextView?,
        livingFlagIcon: UnifyImageView?, matchEntity: MatchEntity, hiddenLivingIcon: Boolean
    ): Boolean {
        // Set to true by each branch that shows the tag area; the caller uses the result to decide
        // whether to clear the status text.
        var tag = false

        // && binds tighter than ||, so there are three alternatives: hidden with match_living
        // present, not hidden with show_type "0" and match_plan_tag present, or show_type "1" with
        // match_living present. Each alternative checks that the list it will read is non-empty.
        if (hiddenLivingIcon && !matchEntity.match_living.isNullOrEmpty() || !hiddenLivingIcon && "0" == matchEntity.show_type && (!matchEntity.match_plan_tag.isNullOrEmpty()) || "1" == matchEntity.show_type && (!matchEntity.match_living.isNullOrEmpty())
        ) {
            //显示直播
            // the tag comes from match_plan_tag only in this case, otherwise from match_living
            val isPlanTag = !hiddenLivingIcon && "0" == matchEntity.show_type
            // Takes the first entry from the same list that the matching alternative above
            // checked, so the !! and [0] only run on a non-empty list.
            val livingInfo = if(hiddenLivingIcon) matchEntity.match_living!![0] else if("0" == matchEntity.show_type) matchEntity.match_plan_tag!![0] else matchEntity.match_living!![0]
            livingTextView?.text = livingInfo.tag
            try {
                // A null or malformed tag_color throws here and is only logged, so the text keeps
                // its previous colour.
                livingTextView?.setTextColor(ColorParser.parseColor(livingInfo.tag_color))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // With no logo the icon is hidden and the tag shows text only.
            if (!TextUtils.isEmpty(livingInfo.logo)) {
                livingFlagIcon?.setImageURI(livingInfo.logo)
                livingFlagIcon?.visibility = View.VISIBLE
            } else {
                livingFlagIcon?.visibility = View.GONE
            }
            // Stays null when dqd_tag is neither "0" nor "1", so the tag area is shown with no
            // background.
            var drawable: GradientDrawable? = null

            // Plan tags use colour resources with a fixed 8dp radius, and only dqd_tag "1" gets a
            // stroke; other tags use a parsed colour, where "0" gives an outline with no fill and
            // "1" a filled shape.
            if (isPlanTag) {
                if ("0" == livingInfo.dqd_tag) {
                    drawable = GradientDrawable()
                    drawable.setColor(resources.getColor(R.color.bg_match_tag_2))
                    drawable.cornerRadius = DensityUtils.dp(CoreApp.context(), 8f).toFloat()
                } else if ("1" == livingInfo.dqd_tag) {
                    drawable = GradientDrawable()
                    drawable.setColor(resources.getColor(R.color.bg_match_tag_1))
                    drawable.cornerRadius = DensityUtils.dp(CoreApp.context(), 8f).toFloat()
                    drawable.setStroke(
                        DensityUtils.dp(CoreApp.context(), if (hiddenLivingIcon) 1f else 0.5f),
                        ColorParser.parseColor("#FF30B444")
                    )
                }
            } else if ("0" == livingInfo.dqd_tag) {
                //空心圆
                drawable = GradientDrawable()
                drawable.cornerRadius = DensityUtils.dp(CoreApp.context(), if (hiddenLivingIcon) 10f else 8f).toFloat()
                drawable.setStroke(
                    DensityUtils.dp(CoreApp.context(), if (hiddenLivingIcon) 1f else 0.5f), ColorParser.parseColor("#FF30B444")
                )
            } else if ("1" == livingInfo.dqd_tag) {
                //实心圆
                drawable = GradientDrawable()
                drawable.setColor(ColorParser.parseColor("#FF30B444"))
                drawable.cornerRadius = DensityUtils.dp(CoreApp.context(), if (hiddenLivingIcon) 10f else 8f).toFloat()
            }
            // Changes the icon's layout height in place to 10dp; the replay branch sets the same
            // params to 7.2dp, so each binding resets the height.
            val temp = livingFlagIcon?.layoutParams
            temp?.height = DensityUtils.dp(CoreApp.context(), 10f)
            leagueLayout?.background = drawable
            leagueLayout?.visibility = View.VISIBLE
            tag = true
        } else {
            // Only a finished match can get a fallback tag: a replay marker when videoFlag is
            // "true", or a finished label when the icon is hidden.
            if ("Played" == matchEntity.status) {
                // videoFlag is compared with the string "true", not a Boolean, so any other value,
                // including null, skips the replay tag.
                if ("true" == matchEntity.videoFlag) { //视频回看
                    livingTextView?.text = resources.getString(R.string.video_live)
                    livingTextView?.setTextColor(resources.getColor(R.color.lib_color_font1))

                    val drawable = GradientDrawable()
                    drawable.cornerRadius = DensityUtils.dp(CoreApp.context(), if (hiddenLivingIcon) 10f else 8f).toFloat()
                    drawable.setStroke(
                        DensityUtils.dp(CoreApp.context(), 0.5f), ColorParser.parseColor("#4Da4acb2")
                    )
                    leagueLayout?.background = drawable
                    livingFlagIcon?.setActualImageResource(R.drawable.icon_video_pressed)
                    val temp = livingFlagIcon?.layoutParams
                    temp?.height = DensityUtils.dp(CoreApp.context(), 7.2f)
                    livingFlagIcon?.visibility = View.VISIBLE
                    livingTextView?.visibility = View.VISIBLE
                    leagueLayout?.visibility = View.VISIBLE
                    tag = true
                } else if (hiddenLivingIcon) {
                    livingTextView?.text = resources.getString(R.string.match_finished)
                    livingTextView?.setTextColor(resources.getColor(R.color.lib_color_font4))
                    val drawable = GradientDrawable()
                    drawable.setColor(ColorParser.parseColor("#F1F1F1"))
                    drawable.cornerRadius = DensityUtils.dp(CoreApp.context(), 10f).toFloat()
                    leagueLayout?.background = drawable
                    livingFlagIcon?.visibility = View.GONE
                    livingTextView?.visibility = View.VISIBLE
                    leagueLayout?.visibility = View.VISIBLE
                    tag = true

                }
            }
            // Covers a non-Played status and a Played match with no replay and hiddenLivingIcon
            // false, so a reused view loses its old tag.
            if (!tag) {
                livingTextView?.text = ""
                leagueLayout?.setBackgroundResource(0)
                leagueLayout?.visibility = View.GONE
            }
        }
        return tag
    }

    /**
     * Child views are filled in by onFinishInflate and stay null if an id is missing from the
     * layout; every use below is null-safe.
     */
    private var leagueName: TextView? = null
    private var living_btn: TextView? = null
    private var matchStatus: TextView? = null
    private var fs_a_ico: ImageView? = null
    private var fs_a_name: TextView? = null
    private var fs_a_piont: TextView? = null
    private var fs_b_ico: ImageView? = null
    private var fs_b_name: TextView? = null
    private var fs_b_piont: TextView? = null
    private var time: TextView? = null
    private var layout: RelativeLayout? = null
    private var match_type: TextView? = null
    private var livingLayout: View? = null
    private var livingIcon: UnifyImageView? = null

    /**
     * Runs once the layout children exist; setupData called before this point writes to null
     * fields and has no effect.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        leagueName = findViewById<View>(R.id.first_league) as TextView?
        living_btn = findViewById<View>(R.id.fir_living_btn) as TextView?
        matchStatus = findViewById<View>(R.id.first_status) as TextView?
        fs_a_ico = findViewById<View>(R.id.first_fs_a_ico) as ImageView?
        fs_a_name = findViewById<View>(R.id.first_fs_a_name) as TextView?
        fs_a_piont = findViewById<View>(R.id.first_fs_a_point) as TextView?
        fs_b_ico = findViewById<View>(R.id.first_fs_b_ico) as ImageView?
        fs_b_name = findViewById<View>(R.id.first_fs_b_name) as TextView?
        fs_b_piont = findViewById<View>(R.id.first_fs_b_point) as TextView?
        time = findViewById<View>(R.id.first_time) as TextView?
        layout = findViewById<View>(R.id.first) as RelativeLayout?
        match_type = findViewById<View>(R.id.first_type) as TextView?
        livingLayout = findViewById(R.id.fir_living_layout)
        livingIcon = findViewById(R.id.fir_living_icon)

    }

    /**
     * Builds the live clock text. For cmp_type other than "soccer", minute_period "Q2",
     * playing_time "45" and minute_extra "2" give "Q2 45 + 2'". For soccer the period prefix is
     * dropped, giving "45 + 2'".
     */
    private fun setPlayTime(textView: TextView?, model: MatchEntity) {
        // TextUtils.equals is null-safe, so a null cmp_type takes this non-soccer path.
        if (!TextUtils.equals(model.cmp_type, "soccer")) {
            val playTime = StringBuilder()
            if (!TextUtils.isEmpty(model.minute_period)) {
                playTime.append(model.minute_period).append(" ")
            }
            // Without playing_time, the extra time and the trailing quote are skipped, and only
            // the period, if any, is shown.
            if (!TextUtils.isEmpty(model.playing_time)) {
                playTime.append(model.playing_time)
                //如果有补时时间增加补时数
                if (!TextUtils.isEmpty(model.minute_extra)) {
                    playTime.append(" + ")
                    playTime.append(model.minute_extra)
                }
                playTime.append("\'")
            }
            textView?.text = playTime
            return
        }

        // For soccer, a half-time flag wins over the clock, and the penalty shoot-out period "PS"
        // is checked next.
        if (model.intermission == 1) {
            textView?.text = resources.getString(R.string.middle_match)
            return
        }
        if (!TextUtils.isEmpty(model.minute_period) && "PS" == model.minute_period) {
            textView?.text = resources.getString(R.string.penalty_battle)
            return
        }

        // Without playing_time the soccer status text becomes empty.
        val playTime = StringBuilder()
        if (!TextUtils.isEmpty(model.playing_time)) {
            playTime.append(model.playing_time)
            //如果有补时时间增加补时数
            if (!TextUtils.isEmpty(model.minute_extra)) {
                playTime.append(" + ")
                playTime.append(model.minute_extra)
            }
            playTime.append("\'")
        }
        textView?.text = playTime

    }

    /**
     * Binds all card content for one match; a null match returns at once and leaves the previous
     * binding on screen. mTabId and mRefer are only used in the click handler.
     */
    fun setupData(match: MatchEntity?, mTabId: Long, mRefer: String?) {
        if (match == null)
            return
        matchStatus?.setTextColor(resources.getColor(R.color.lib_color_font1))
        leagueName?.text = getMatchTile(match)
        matchStatus?.setTextColor(resources.getColor(R.color.lib_color_font4))
        // Statuses not listed fall to the empty else branch and keep the default status colour,
        // with the status text and time visibility left as before.
        when (match.status) {
            "Playing" -> {
                matchStatus?.setTextColor(resources.getColor(R.color.lib_color_font1))
                setPlayTime(matchStatus, match)
                fs_a_piont?.setTextColor(resources.getColor(R.color.lib_color_font1))
                fs_b_piont?.setTextColor(resources.getColor(R.color.lib_color_font1))
                time?.visibility = View.GONE
            }
            "Played" -> {
                fs_a_piont?.setTextColor(resources.getColor(R.color.lib_color_font2))
                fs_b_piont?.setTextColor(resources.getColor(R.color.lib_color_font2))
                // The text is looked up by the literal key "Played", since this branch only runs
                // for that status.
                val statusTexts = ApiConfig.MatchStatus.statusTexts()
                if (statusTexts.containsKey(match.status))
                    matchStatus?.text = statusTexts[match.status]
                else
                    matchStatus?.text = ""
                time?.visibility = View.GONE
            }
            "Fixture" -> {
                matchStatus?.setTextColor(resources.getColor(R.color.lib_color_font4))
                // suretime "0" picks a different status string and passes "0" instead of "1" to
                // DateHelper.formatStartPlay for the time text.
                if ("0" == match.suretime)
                    matchStatus?.setText(resources.getString(R.string.match_un_center2))
                else
                    matchStatus?.setText(resources.getString(R.string.ln_waiting))
                time?.visibility = View.VISIBLE

                if ("0" == match.suretime) {
                    val formatTime = DateHelper.formatStartPlay(match.start_play, "0")
                    time?.text = formatTime
                } else {
                    val startTime = DateHelper.formatStartPlay(match.start_play, "1")
                    time?.text = startTime
                }
            }
            "Postponed" -> {
                matchStatus?.text = "推迟"
                time?.visibility = View.VISIBLE

                if ("0" == match.suretime) {
                    val formatTime = DateHelper.formatStartPlay(match.start_play, "0")
                    time?.text = formatTime
                } else {
                    val startTime = DateHelper.formatStartPlay(match.start_play, "1")
                    time?.text = startTime
                }
                matchStatus?.setTextColor(resources.getColor(R.color.lib_color_font8))
            }
            "Cancelled" -> {
                matchStatus?.text = "取消"
                time?.visibility = View.VISIBLE

                if ("0" == match.suretime) {
                    val formatTime = DateHelper.formatStartPlay(match.start_play, "0")
                    time?.text = formatTime
                } else {
                    val startTime = DateHelper.formatStartPlay(match.start_play, "1")
                    time?.text = startTime
                }
                matchStatus?.setTextColor(resources.getColor(R.color.lib_color_font8))
            }
            "Suspended" -> {
                // Unlike the neighbouring statuses, this branch leaves the time view's visibility
                // and text as they were.
                matchStatus?.text = "中断"
                matchStatus?.setTextColor(resources.getColor(R.color.lib_color_font8))
            }
            "Uncertain" -> {
                matchStatus?.setTextColor(resources.getColor(R.color.v7_font_color2))
                matchStatus?.text = resources.getString(R.string.time_uncertain)
                time?.visibility = View.VISIBLE

                if ("0" == match.suretime) {
                    val formatTime = DateHelper.formatStartPlay(match.start_play, "0")
                    time?.text = formatTime
                } else {
                    val startTime = DateHelper.formatStartPlay(match.start_play, "1")
                    time?.text = startTime
                }
            }
            else -> {
            }
        }

        //直播tag
        if (("Playing" == match.status || "Played" == match.status || "Fixture" == match.status) && setLivingBtnStyle(livingLayout, living_btn, livingIcon, match, false)) {
            // A live match keeps its clock next to the tag; for Played and Fixture the tag
            // replaces the status text.
            if ("Playing" != match.status) {
                matchStatus?.text = ""
            }
        } else {
            // Repeats the reset that setLivingBtnStyle does on its false path, because the call is
            // skipped for other statuses.
            living_btn?.text = ""
            livingLayout?.setBackgroundResource(0)
            livingLayout?.visibility = View.GONE
            // With no tag, a finished match shows the finished label, or the penalty label when
            // either penalty score is present, and match_type is hidden.
            if ("Played" == match.status) {
                match_type?.visibility = View.GONE
                matchStatus?.text = resources.getString(R.string.match_finished)
                matchStatus?.setTextColor(resources.getColor(R.color.lib_color_font4))
                if(!TextUtils.isEmpty(match.ps_A) || !TextUtils.isEmpty(match.ps_B)) {
                    matchStatus?.text = resources.getString(R.string.penalty_finished)
                }
            }
        }

        // Null logos become empty so that both null and empty fall back to the URL built from the
        // team id.
        val team_A_logo = match.team_A_logo ?: ""
        val team_B_logo = match.team_B_logo ?: ""
        fs_a_ico?.setImageURI(AppUtils.toUri(if (TextUtils.isEmpty(team_A_logo)) "https://img.matchnews.example/data/pic/" + match.team_A_id + ".png" else team_A_logo))
        fs_a_name?.text = match.team_A_name
        fs_b_ico?.setImageURI(AppUtils.toUri(if (TextUtils.isEmpty(team_B_logo)) "https://img.matchnews.example/data/pic/" + match.team_B_id + ".png" else team_B_logo))
        fs_b_name?.text = match.team_B_name
        // The listener captures this match, mTabId and mRefer, and each setupData call replaces
        // it.
        layout?.setOnClickListener(View.OnClickListener {
            MobclickAgent.onEvent(
                CoreApp.context(),
                "main_headline_matchmodule_click"
            )
            // Records the analytics event before any navigation, so a click is tracked even when
            // no screen opens.
            EventTrackingUtil.trackMatchClick("" + match.match_id, mTabId.toString() + "", "live", "common")

            // A live_scheme takes priority; if the router returns no intent, the click does
            // nothing further.
            if (!TextUtils.isEmpty(match.live_scheme)) {
                val intent = SchemeRouter.router().parseIntent(context, match.live_scheme)
                if (intent != null) {
                    context.startActivity(intent)
                }
                return@OnClickListener
            }

            // Both the "program" relate_type and every other type end in openMatch with the same
            // arguments.
            if ("program" == match.relate_type) {
                ShareHelper.openMatch(context, match, mRefer, match.competition_id)
                return@OnClickListener
            }
            ShareHelper.openMatch(context, match, mRefer, match.competition_id)
        })

        // 点球显示
        if (TextUtils.isEmpty(match.fs_A) || TextUtils.isEmpty(match.fs_B)) {
            // A score is shown only when both full scores are present; otherwise both score views
            // are cleared together.
            fs_a_piont?.text = ""
            fs_b_piont?.text = ""
        } else {
            // Penalty scores are appended only when at least one exists, and the missing side
            // shows "(0)": fs_A "1", ps_A "4", fs_B "1" and an empty ps_B give "1(4)" and "1(0)".
            if (TextUtils.isEmpty(match.ps_A) && TextUtils.isEmpty(match.ps_B)) {
                fs_a_piont?.text = match.fs_A
                fs_b_piont?.text = match.fs_B
            } else {
                val pa = if (TextUtils.isEmpty(match.ps_A)) "(0)" else "(" + match.ps_A + ")"
                val pb = if (TextUtils.isEmpty(match.ps_B)) "(0)" else "(" + match.ps_B + ")"
                fs_a_piont?.text = match.fs_A + pa
                fs_b_piont?.text = match.fs_B + pb
            }
        }
    }

    /**
     * The usual View constructors pass straight to RelativeLayout; child lookup waits for
     * onFinishInflate.
     */
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )
}
