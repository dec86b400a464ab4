/*
 * Binds one MatchEntity into a pre-inflated row showing two teams, their logos, a score or
 * placeholder, a title line, a status badge and an optional score-detail line. onFinishInflate
 * looks up the child views once; callers then call setupView, which resets shared widgets, fills
 * team data and branches on entity.status to choose score, clock, start time and badge.
 * setLivingBtnStyle builds the rounded badge background for tag, replay or finished states and
 * reports whether it left the badge visible, which the Fixture branch uses to pick fallback text.
 * For upcoming matches a MatchCountDownTimer writes into start_time, and its finish listener
 * re-runs setupView with the stored entity, tab id and refer; stopTimer clears it on every bind
 * and on detach.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvador.core.CoreApp
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.listener.CountDownFinishListener
import com.ralvador.news.model.MatchModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.EventTrackingUtil
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.MatchCountDownTimer
import com.alvoro.core.DateHelper
import com.renvato.core.R
import com.umeng.analytics.MobclickAgent

import com.ralvador.news.util.ShareHelper
import router.SchemeRouter

import java.text.MessageFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * 单个比赛item
 */
class NewsSingleMatchView : LinearLayout {

    /**
     * All four constructors only forward to LinearLayout; the child view fields stay null until
     * onFinishInflate runs, and setupView's ?. calls then skip them.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Last entity passed to setupView, stored even when it is null; the countdown finish listener
     * re-binds from it.
     */
    private var matchEntity: MatchEntity? = null

    /**
     * Child views found by id in onFinishInflate; each is null when the layout lacks that id, and
     * every use goes through ?. so a missing view is skipped.
     */
    var point: TextView? = null
    var leagueName: TextView? = null
    /**
     * Container for the badge: setLivingBtnStyle and the status branches set its background and
     * visibility, while leagueName holds its text and leagueIconView its icon.
     */
    var leagueLayout: View? = null
    var leagueIconView: UnifyImageView? = null
    var status: TextView? = null
    /**
     * Shows the formatted start time, or the countdown when a timer is bound to it.
     */
    var start_time: TextView? = null

    var fs_a_name: TextView? = null
    var fs_b_name: TextView? = null
    var fs_a_ico: ImageView? = null
    var fs_b_ico: ImageView? = null

    /**
     * Running clock for the Playing status, written by setPlayTime; every other status hides it.
     */
    var minute: TextView? = null
    /**
     * Holds score_info, with its '|' separators drawn as divider icons.
     */
    var tv_penalties: TextView? = null

    var bottomDivider: View? = null
    /**
     * Decides bottomDivider visibility on each setupView call.
     */
    private var showBottomDivider = false

    /**
     * Holds one inflated MatchLiveStateView per match_plan_tag entry; it is emptied and refilled
     * on each setupView.
     */
    var mLiveTagLayout: LinearLayout? = null

    /**
     * Stored by setupView for the timer's re-bind; the click listener reads these fields when it
     * fires, so a click reports the latest stored values.
     */
    private var mTabId: String? = null
    private var mRefer: String? = null

    /**
     * Parses start_play for the countdown; its time zone is set to UTC just before each parse, so
     * the string is read as UTC whatever the device zone is.
     */
    private val utcFormater = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())


    /**
     * Prefers match_title and falls back to competition_name when the title is null or empty;
     * returns null if item is null.
     */
    private fun getMatchTile(item: MatchEntity?): String? {
        return if (!TextUtils.isEmpty(item?.match_title)) {
            item?.match_title
        } else {
            item?.competition_name
        }
    }

    /**
     * Turns a null or empty score into "0", e.g. fs_A null and fs_B "2" make the Suspended branch
     * show "0   -   2".
     */
    private fun getScore(str: String?): String {
        return if (TextUtils.isEmpty(str)) "0" else str!!
    }

    /**
     * Countdown bound to start_time for upcoming matches; null when none runs, and only stopTimer
     * sets it back to null.
     */
    var countDownTimer: MatchCountDownTimer? = null

    /**
     * Styles the badge and returns true when it is left visible, false when it was cleared and
     * hidden. Tags come first: with isSingle the first match_living entry is used; otherwise
     * show_type "0" uses the first match_plan_tag entry as a plan tag and show_type "1" the first
     * match_living entry. Without tags, a Played match gets a replay badge when videoFlag is
     * "true", or, with isSingle, a finished badge. Every call in this class passes isSingle as
     * true.
     */
    private fun setLivingBtnStyle(
        leagueLayout: View?,
        livingTextView: TextView?,
        iconView: UnifyImageView?,
        livingEntity: MatchEntity?,
        isSingle: Boolean
    ): Boolean {
        // These checks also prove the list indexed below is non-empty for the branch taken: the
        // isSingle path enters only through the first or third check, both needing match_living,
        // and the other path needs match_plan_tag for show_type "0" or match_living for "1".
        if ((isSingle && livingEntity?.match_living?.isNotEmpty() == true)
            || (!isSingle && "0" == livingEntity?.show_type && !livingEntity?.match_plan_tag.isNullOrEmpty())
            || ("1" == livingEntity?.show_type && !livingEntity?.match_living.isNullOrEmpty())
        ) {
            var tag: MatchModel.MatchPlanTag?
            val isPlan: Boolean
            if (isSingle) {
                tag = livingEntity!!.match_living!![0]
                isPlan = false
            } else {
                if ("0" == livingEntity!!.show_type) {
                    tag = livingEntity.match_plan_tag!![0]
                    isPlan = true
                } else {
                    tag = livingEntity.match_living!![0]
                    isPlan = false
                }
            }
            livingTextView?.text = tag.tag
            try {
                // Color.parseColor throws on a color string it cannot parse; the catch logs it and
                // the text keeps the color it already had.
                livingTextView?.setTextColor(Color.parseColor(tag.tag_color))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A null or empty logo hides the icon; otherwise it is loaded from the URI and shown.
            if (!TextUtils.isEmpty(tag.logo)) {
                iconView?.setImageURI(tag.logo)
                iconView?.visibility = View.VISIBLE
            } else {
                iconView?.visibility = View.GONE
            }
            // Stays null when dqd_tag is neither "0" nor "1", so the assignment below removes any
            // background. Plan tags get a plain fill for "0" and a fill plus stroke for "1",
            // always with an 8dp radius; live tags get a stroke-only outline for "0" and a solid
            // fill for "1", with a 10dp radius when isSingle and 8dp otherwise.
            var mContentDrawable: GradientDrawable? = null
            if (isPlan) {
                if ("0" == tag.dqd_tag) {
                    mContentDrawable = GradientDrawable().apply {
                        // 填充色
                        setColor(Color.parseColor("#EFF0F2"))
                        cornerRadius = DensityUtils.dpToPx(CoreApp.INSTANCE.appContext(), 8F).toFloat()
                    }
                } else if ("1" == tag.dqd_tag) {
                    // 背景
                    mContentDrawable = GradientDrawable().apply {
                        //填充色
                        setColor(Color.parseColor("#FFE9F7EB"))
                        cornerRadius = DensityUtils.dpToPx(CoreApp.INSTANCE.appContext(), 8F).toFloat()
                        // Stroke is 1dp wide for single rows and 0.5dp otherwise.
                        setStroke(
                            DensityUtils.dpToPx(
                                CoreApp.INSTANCE.appContext(),
                                if (isSingle) 1F else 0.5F
                            ), Color.parseColor("#FF30B444")
                        )
                    }
                }
            } else {
                if ("0" == tag.dqd_tag) {
                    // 边框背景
                    mContentDrawable = GradientDrawable().apply {
                        cornerRadius = DensityUtils.dpToPx(
                            CoreApp.INSTANCE.appContext(),
                            if (isSingle) 10F else 8F
                        ).toFloat()
                        setStroke(
                            DensityUtils.dpToPx(
                                CoreApp.INSTANCE.appContext(),
                                if (isSingle) 1F else 0.5F
                            ), Color.parseColor("#FF30B444")
                        )
                    }
                } else if ("1" == tag.dqd_tag) {
                    // 填充背景
                    mContentDrawable = GradientDrawable().apply {
                        //填充色
                        setColor(Color.parseColor("#FF30B444"))
                        cornerRadius =
                            DensityUtils.dpToPx(CoreApp.INSTANCE.appContext(), if (isSingle)
                                10F else 8F).toFloat()
                    }
                }
            }
            // The tag badge uses a 10dp icon height and the replay badge 7.2dp; each state sets
            // its own because the same icon view is reused across binds.
            iconView?.layoutParams?.height = DensityUtils.dpToPx(CoreApp.INSTANCE.appContext(), 10F)
            leagueLayout?.background = mContentDrawable
            leagueLayout?.visibility = View.VISIBLE
            return true
        } else {
            // No tag to show: only a Played match can still get a badge here.
            if ("Played" == livingEntity?.status) {
                // videoFlag is compared with the string "true", so any other value, including
                // null, goes to the finished-badge path.
                if ("true" == livingEntity?.videoFlag) {
                    //录像中
                    livingTextView?.text = resources.getString(R.string.video_live)
                    livingTextView?.setTextColor(resources.getColor(R.color.lib_color_font1))
                    val mContentDrawable = GradientDrawable().apply {
                        setCornerRadius(
                            DensityUtils.dpToPx(
                                CoreApp.INSTANCE.appContext(),
                                if (isSingle) 10F else 8F
                            ).toFloat()
                        )
                        setStroke(
                            DensityUtils.dpToPx(
                                CoreApp.INSTANCE.appContext(),
                                0.5F
                            ), Color.parseColor("#4Da4acb2")
                        )
                    }
                    leagueLayout?.background = mContentDrawable
                    // The replay icon comes from a local drawable instead of a URI.
                    iconView?.setActualImageResource(R.drawable.icon_video_pressed)
                    iconView?.layoutParams?.height =
                        DensityUtils.dpToPx(CoreApp.INSTANCE.appContext(), 7.2F)
                    iconView?.visibility = View.VISIBLE
                    livingTextView?.visibility = View.VISIBLE
                    leagueLayout?.visibility = View.VISIBLE
                    return true
                } else {
                    // A non-single Played row without video gets no badge and falls through to the
                    // reset below.
                    if (isSingle) {
                        livingTextView?.text = resources.getString(R.string.match_finished)
                        livingTextView?.setTextColor(resources.getColor(R.color.lib_color_font4))
                        val mContentDrawable = GradientDrawable().apply {
                            setColor(Color.parseColor("#F1F1F1"))
                            setCornerRadius(
                                DensityUtils.dpToPx(
                                    CoreApp.INSTANCE.appContext(),
                                    10F
                                ).toFloat()
                            )
                        }
                        leagueLayout?.background = mContentDrawable
                        iconView?.visibility = View.GONE
                        livingTextView?.visibility = View.VISIBLE
                        leagueLayout?.visibility = View.VISIBLE
                        return true
                    }
                }
            }
        }
        // Reached when no badge applies: text and background are cleared and the container hidden,
        // so a reused row keeps nothing from its previous match.
        livingTextView?.text = ""
        leagueLayout?.setBackgroundResource(0)
        leagueLayout?.visibility = View.GONE
        return false
    }


    /**
     * Re-binds the stored entity, tab id and refer when the countdown ends, so status, badge and
     * timer choice are evaluated again.
     */
    private val timerFinishListener = object : CountDownFinishListener {
        override fun finish() {
            setupView(matchEntity, mTabId, mRefer)
        }
    }

    // 播放状态
    private fun setPlayTime(view: TextView?, model: MatchEntity) {
        // 显示中场、点球大战或比赛进行中时间
        // 足球：playing_time minute_extra minute_period intermission
        if (TextUtils.equals(model.cmp_type, "soccer")) {
            // Soccer: intermission 1 shows the middle_match string and minute_period "PS" the
            // penalty_battle string; otherwise the clock, e.g. playing_time "45" and minute_extra
            // "2" give "45 + 2'". An empty playing_time leaves the view blank.
            if (model.intermission == 1) {
                view?.text = resources.getString(R.string.middle_match)
            } else if (!TextUtils.isEmpty(model.minute_period)
                && "PS" == model.minute_period
            ) {
                view?.text = resources.getString(R.string.penalty_battle)
            } else {
                val timePlayBuilder = StringBuilder()
                if (!TextUtils.isEmpty(model.playing_time)) {
                    timePlayBuilder.append(model.playing_time)
                    if (!TextUtils.isEmpty(model.minute_extra)) {
                        timePlayBuilder.append(" + ").append(model.minute_extra)
                    }
                    timePlayBuilder.append("'")
                }
                view?.text = timePlayBuilder.toString()
            }
        } else {
            // Other sports prefix the period, e.g. minute_period "Q3" and playing_time "8" with no
            // extra give "Q3 8'"; a period alone gives "Q3 " with a trailing space.
            val timePlayBuilder = StringBuilder()
            if (!TextUtils.isEmpty(model.minute_period)) {
                timePlayBuilder.append(model.minute_period).append(" ")
            }
            if (!TextUtils.isEmpty(model.playing_time)) {
                timePlayBuilder.append(model.playing_time)
                if (!TextUtils.isEmpty(model.minute_extra)) {
                    timePlayBuilder.append(" + ").append(model.minute_extra)
                }
                timePlayBuilder.append("'")
            }
            view?.text = timePlayBuilder.toString()
        }

    }

    /**
     * Cancels the countdown so it stops writing into start_time and re-running setupView once the
     * row leaves the window; a later setupView starts a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTimer()
    }

    /**
     * Child lookups run once after XML inflation; setupView relies on them having run first.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        leagueName = findViewById(R.id.leagueName)
        leagueLayout = findViewById(R.id.league_layout)
        leagueIconView = findViewById(R.id.league_icon)
        fs_a_name = findViewById(R.id.fs_a_name)
        fs_b_name = findViewById(R.id.fs_b_name)
        status = findViewById(R.id.status)
        point = findViewById(R.id.point)
        minute = findViewById(R.id.minute)
        start_time = findViewById(R.id.start_time)
        fs_a_ico = findViewById(R.id.fs_a_ico)
        fs_b_ico = findViewById(R.id.fs_b_ico)
        tv_penalties = findViewById(R.id.tv_penalties)
        bottomDivider = findViewById(R.id.bottomDivider)
        mLiveTagLayout = findViewById(R.id.live_tag_layout)
    }

    /**
     * Binds entity into the row and is meant for repeated calls on the same view: it first resets
     * the shared widgets (badge, clock color, tag list, timer) so nothing from a previous match
     * remains, then applies the status branch, logos and click handler. A null entity hides the
     * whole row and returns early, leaving mTabId and mRefer as they were.
     */
    fun setupView(entity: MatchEntity?, tabId: String?, refer: String?) {
        matchEntity = entity

        if (entity == null) {
            visibility = View.GONE
            return
        }
        mTabId = tabId
        mRefer = refer

        visibility = View.VISIBLE

        if (showBottomDivider) {
            bottomDivider?.visibility = View.VISIBLE
        } else {
            bottomDivider?.visibility = View.GONE
        }

        fs_a_name?.text = entity.team_A_name
        fs_b_name?.text = entity.team_B_name

        // Defaults that the status branches may override: the badge starts hidden with a 9dp
        // label, and Fixture, Suspended and Uncertain raise the label to 11dp.
        minute?.setTextColor(resources.getColor(R.color.lib_color_font1))
        leagueName?.text = ""
        leagueName?.setTextSize(COMPLEX_UNIT_DIP, 9F)
        leagueLayout?.setBackgroundResource(0)
        leagueLayout?.visibility = View.GONE

        // Old tag views are removed first so tags never pile up across re-binds; each
        // match_plan_tag entry then gets its own view attached to mLiveTagLayout.
        mLiveTagLayout?.removeAllViews()
        if (entity.match_plan_tag.isNullOrEmpty()) {
            mLiveTagLayout?.visibility = View.GONE
        } else {
            mLiveTagLayout?.visibility = View.VISIBLE
            entity.match_plan_tag?.forEach {
                val mLiveStateView = LayoutInflater.from(context)
                    .inflate(R.layout.view_match_live_state, mLiveTagLayout, false)
                        as MatchLiveStateView
                mLiveStateView.setupView(it)
                mLiveTagLayout?.addView(mLiveStateView)
            }
        }
        // 比分详情，"|" 替换为分隔线图标
        if (TextUtils.isEmpty(entity.score_info)) {
            tv_penalties?.visibility = View.GONE
        } else {
            // Example: "6-4|3-6|7-5" splits into 3 parts, so one span covers the first '|' and,
            // since there are more than 2 parts, a second covers the last '|'. With 2 parts only
            // the single separator is replaced; any '|' between the first and last stays as text.
            val penaltyInfos = entity.score_info!!.split("\\|".toRegex())
            if (penaltyInfos.size == 1) {
                tv_penalties?.text = entity.score_info
            } else {
                val ssb = SpannableStringBuilder()
                ssb.append(entity.score_info)
                val drawable =
                    resources.getDrawable(R.drawable.ic_match_set_line)
                // ImageSpan needs explicit bounds; the intrinsic size draws the icon at its
                // natural size, and both spans share this one drawable.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                ssb.setSpan(
                    imageSpan,
                    entity.score_info!!.indexOf("|"),
                    entity.score_info!!.indexOf("|") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (penaltyInfos.size > 2) {
                    val imageSpan2 = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                    ssb.setSpan(
                        imageSpan2,
                        entity.score_info!!.lastIndexOf("|"),
                        entity.score_info!!.lastIndexOf("|") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tv_penalties?.text = ssb
                } else {
                    tv_penalties?.text = ssb
                }
            }
            // Set to the secondary color here; the Playing branch below recolors it.
            tv_penalties?.visibility = View.VISIBLE
            tv_penalties?.setTextColor(resources.getColor(R.color.lib_color_font4))
        }

        // Any running countdown is cancelled before branching, so countDownTimer is null when the
        // Fixture branch checks it and each bind builds a fresh timer.
        stopTimer()
        when (entity.status) {
            "Playing" -> {
                // Live match: clock shown, start time hidden, score from fs_A and fs_B as given
                // with no "0" fallback, and the badge from setLivingBtnStyle.
                start_time?.visibility = View.GONE
                minute?.visibility = View.VISIBLE
                tv_penalties?.setTextColor(resources.getColor(R.color.title))
                setPlayTime(minute, entity)
                status?.text = getMatchTile(entity)

                val point = MessageFormat.format(
                    "{0}   -   {1}",
                    entity.fs_A, entity.fs_B
                )
                this.point?.text = point
                this.point?.setTextColor(resources.getColor(R.color.lib_color_font1))

                setLivingBtnStyle(leagueLayout, leagueName, leagueIconView, entity, true)
            }

            "Played" -> {
                // Finished match: no clock or start time, the score in the secondary color, and
                // setLivingBtnStyle may add a replay or finished badge.
                start_time?.visibility = View.GONE
                minute?.visibility = View.GONE
                status?.textSize = 12F
                status?.text = getMatchTile(entity)
                val point = MessageFormat.format(
                    "{0}   -   {1}",
                    entity.fs_A, entity.fs_B
                )
                this.point?.text = point
                this.point?.setTextColor(resources.getColor(R.color.v7_font_color2))

                setLivingBtnStyle(leagueLayout, leagueName, leagueIconView, entity, true)
            }

            else -> {
                // Every other status: the title line and placeholder score are set here and the
                // badge is hidden, then the inner when customizes by status; statuses not listed
                // keep these defaults.
                minute?.visibility = View.GONE
                status?.textSize = 12F
                val statusTxt = if ("Suspended" == entity.status) {
                    getMatchTile(entity)
                } else {
                    MessageFormat.format(
                        "{1}",
                        DateHelper.formatStartTime(entity.start_play),
                        getMatchTile(entity)
                    )
                }
                status?.text = statusTxt
                // Placeholder score; Cancelled, Postponed, Fixture and Uncertain clear it, while
                // Suspended replaces it with real scores.
                this.point?.text = "   -   "
                this.point?.setTextColor(resources.getColor(R.color.v7_font_color2))
                leagueLayout?.setBackgroundResource(0)
                leagueName?.text = " "
                leagueIconView?.visibility = View.GONE
                when (entity.status) {
                    "Cancelled" -> {
                        // Cancelled and Postponed share one layout: a fixed label, a visible badge
                        // and start time, and suretime "0" routes the time through
                        // formatStartTimeOrDefault with "0".
                        leagueName?.text = "取消"
                        leagueName?.setTextColor(resources.getColor(R.color.lib_color_font8))
                        leagueName?.visibility = View.VISIBLE
                        leagueLayout?.visibility = View.VISIBLE
                        start_time?.visibility = View.VISIBLE
                        if ("0" == entity.suretime) {
                            start_time?.text =
                                DateHelper.formatStartTimeOrDefault(entity.start_play, "0")
                        } else {
                            start_time?.text = DateHelper.formatStartTime(entity.start_play)
                        }
                        this.point?.text = ""
                    }
                    "Postponed" -> {
                        leagueName?.text = "推迟"
                        leagueName?.setTextColor(resources.getColor(R.color.lib_color_font8))
                        leagueName?.visibility = View.VISIBLE
                        leagueLayout?.visibility = View.VISIBLE
                        start_time?.visibility = View.VISIBLE
                        if ("0" == entity.suretime) {
                            start_time?.text =
                                DateHelper.formatStartTimeOrDefault(entity.start_play, "0")
                        } else {
                            start_time?.text = DateHelper.formatStartTime(entity.start_play)
                        }
                        this.point?.text = ""
                    }
                    "Fixture" -> {
                        // Upcoming match: a tag badge wins; when setLivingBtnStyle shows nothing,
                        // suretime "0" shows the match_un_center2 string, and otherwise a
                        // non-empty tvList becomes the badge text.
                        leagueName?.setTextSize(COMPLEX_UNIT_DIP, 11F)
                        if (!setLivingBtnStyle(
                                leagueLayout,
                                leagueName,
                                leagueIconView,
                                entity,
                                true
                            )
                        ) {
                            if ("0" == entity.suretime) {
                                leagueName?.visibility = View.VISIBLE
                                leagueLayout?.visibility = View.VISIBLE
                                leagueName?.text = resources.getString(R.string.match_un_center2)
                                leagueName?.setTextColor(resources.getColor(R.color.lib_color_font4))
                            } else if (!TextUtils.isEmpty(entity.tvList)) {
                                leagueName?.visibility = View.VISIBLE
                                leagueLayout?.visibility = View.VISIBLE
                                leagueName?.text = entity.tvList
                                leagueName?.setTextColor(resources.getColor(R.color.lib_color_font4))
                            }
                        }
                        start_time?.visibility = View.VISIBLE
                        // Countdown path: start_play is parsed as UTC and the milliseconds left
                        // until it are passed to the timer with a 1000 ms interval argument. A
                        // start_play that does not match the pattern throws ParseException, which
                        // is only logged, so start_time keeps its previous text.
                        if (MatchCountDownTimer.isCountdownNeeded(entity)) {
                            try {
                                utcFormater.timeZone = TimeZone.getTimeZone("UTC")
                                val startTime = utcFormater.parse(entity.start_play)
                                start_time?.setTextColor(resources.getColor(R.color.lib_color_font1))

                                // Always true here, because stopTimer ran before the status
                                // switch.
                                if (countDownTimer == null) {
                                    countDownTimer =
                                        MatchCountDownTimer(startTime.time - System.currentTimeMillis(), 1000L)
                                    // bind hands the timer start_time and the finish listener,
                                    // which re-runs setupView when the count ends.
                                    countDownTimer?.bind(start_time, timerFinishListener, 1)
                                    countDownTimer?.start()
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                        } else {
                            // No countdown: cancel any timer and show the formatted start time in
                            // the secondary color.
                            stopTimer()
                            start_time?.setTextColor(resources.getColor(R.color.v7_font_color2))
                            if ("0" == entity.suretime) {
                                start_time?.text =
                                    DateHelper.formatStartTimeOrDefault(entity.start_play, "0")
                            } else {
                                start_time?.text = DateHelper.formatStartTime(entity.start_play)
                            }
                        }
                        this.point?.text = ""
                    }
                    "Suspended" -> {
                        // Interrupted match: real scores with "0" for missing ones, a fixed badge
                        // label, and no start time or clock.
                        start_time?.visibility = View.GONE
                        val point = MessageFormat.format(
                            "{0}   -   {1}",
                            getScore(entity.fs_A), getScore(entity.fs_B)
                        )
                        this.point?.text = point
                        this.minute?.visibility = View.GONE
                        this.leagueName?.setTextSize(COMPLEX_UNIT_DIP, 11F)
                        this.leagueName?.text = "中断"
                        this.leagueName?.setTextColor(resources.getColor(R.color.lib_color_font8))
                        this.leagueLayout?.visibility = View.VISIBLE
                        this.leagueName?.visibility = View.VISIBLE
                    }
                    "Uncertain" -> {
                        // Undetermined start: the time_uncertain label in the badge, the
                        // placeholder score cleared, and the start time still shown.
                        leagueName?.setTextSize(COMPLEX_UNIT_DIP, 11F)
                        leagueName?.text = resources.getString(R.string.time_uncertain)
                        leagueName?.setTextColor(resources.getColor(R.color.v7_font_color2))
                        leagueName?.visibility = View.VISIBLE
                        leagueLayout?.visibility = View.VISIBLE
                        this.point?.text = ""
                        start_time?.visibility = View.VISIBLE
                        if ("0" == entity.suretime) {
                            start_time?.text =
                                DateHelper.formatStartTimeOrDefault(entity.start_play, "0")
                        } else {
                            start_time?.text = DateHelper.formatStartTime(entity.start_play)
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // Without a logo, each team image falls back to a remote URL built from the team id.
        fs_a_ico?.setImageURI(
            AppUtils.toUri(
                if (TextUtils.isEmpty(entity.team_A_logo))
                    "https://img.matchfeed.example/data/pic/${entity.team_A_id}.png"
                else entity.team_A_logo
            )
        )
        fs_b_ico?.setImageURI(
            AppUtils.toUri(
                if (TextUtils.isEmpty(entity.team_B_logo))
                    "https://img.matchfeed.example/data/pic/${entity.team_B_id}.png"
                else entity.team_B_logo
            )
        )

        //跳转
        setOnClickListener {
            // The listener is replaced on every bind; entity is captured from this call, while
            // mTabId and mRefer are read when the click happens. It logs an analytics event and a
            // tracking call, then opens live_scheme through SchemeRouter when present (a null
            // intent does nothing), and otherwise opens the match through ShareHelper.openMatch.
            MobclickAgent.onEvent(
                CoreApp.INSTANCE.appContext(),
                "main_headline_matchmodule_click"
            )
            EventTrackingUtil.trackMatch("${entity.match_id}", "$mTabId", "live", "common")
            if (!entity.live_scheme.isNullOrEmpty()) {
                val intent = SchemeRouter.instance
                    .resolve(context, entity.live_scheme)
                if (intent != null) {
                    context.startActivity(intent)
                }
            } else {
                if ("program" == entity.relate_type) {
                    ShareHelper.openMatch(context, entity, mRefer, entity.competition_id)
                    return@setOnClickListener
                }
                ShareHelper.openMatch(context, entity, mRefer, entity.competition_id)
            }
        }
        setBackgroundResource(R.drawable.news_item_selector_bg)
    }

    /**
     * Cancels and drops the countdown, and does nothing when none runs. It is called before each
     * status switch, in the non-countdown Fixture path and on detach.
     */
    fun stopTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

}
