/*
 * Shows one match as a card. setMatchData takes the first entry of a list, decides whether it
 * replaces the cached entity, then fills in team names, logos, score info and tags, and hands off
 * to a renderer for the status (not started, playing, finished or other). A program entity is
 * handed to programView instead. While the view is attached to a window it listens on the socket
 * for score-change messages, parses them into MatchEntity lists and applies one only when it has
 * the same match_id_2 and a newer timestamp. updateTime either runs a one-second
 * MatchCountDownTimer into the start-time text or prints the formatted start time. The cached
 * entity is the state every renderer reads, so socket updates have no effect until setMatchData
 * has cached one.
 */
package com.ralvador.news.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvador.core.CoreApp
import com.ralvador.library.socket.MessageEntity
import com.ralvador.library.socket.SocketManager
import com.ralvador.library.socket.MessageCallback
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.MatchModuleViewLayout2Binding
import com.ralvador.news.AppPage
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.listener.CountDownFinishListener
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.MatchCountDownTimer
import com.ralvador.news.util.ShareHelper
import com.alvoro.core.DateHelper
import com.alvoro.core.Logger2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import com.ralvador.event.CountDownFinishEvent

import json.GsonProvider

import java.text.MessageFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Card view that is also a socket MessageCallback. The callback is registered in
 * onAttachedToWindow and removed in onDetachedFromWindow, so score updates only arrive while the
 * view is attached.
 */
class MatchModuleView2 : RelativeLayout, MessageCallback {
    /**
     * Kept from the constructor and used for strings, colors and drawables. The renderers
     * dereference it with !!, so the view must be built with a non-null context.
     */
    private var mContext: Context? = null

    /**
     * Match currently shown. Null means nothing has been set, and setData then ignores socket
     * messages. Every renderer dereferences it with !!, so they must only run after it has been
     * assigned.
     */
    private var entity: MatchEntity? = null

    /**
     * Supplies the click scheme and the page values passed to programView. setData dereferences it
     * with !!, so it must be non-null by the time a socket update is accepted.
     */
    private var mStatPage: AppPage? = null

    /**
     * Assigned once in the constructor. The null-safe calls elsewhere only matter before that
     * point.
     */
    private var _binding: MatchModuleViewLayout2Binding? = null

    // 倒计时
    private var countDownTimer: MatchCountDownTimer? = null

    /**
     * Reused parser for start_play. updateTime sets its time zone to UTC before each parse, so
     * start_play is read as a UTC time in this pattern.
     */
    private val utcFormater: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context

        // Inflated without a parent and then added as a child. The root therefore gets the default
        // layout params from addView, not the ones on the XML root.
        _binding = MatchModuleViewLayout2Binding.inflate(LayoutInflater.from(context))

        addView(_binding?.root)

        // Opens the match detail page with the page scheme and competition id. A null entity
        // returns early, so nothing opens and no analytics event is logged.
        _binding?.root?.setOnClickListener {
            val key = mStatPage?.scheme

            val competition_id = entity?.competition_id

            if (entity == null) {
                return@setOnClickListener
            }

            ShareHelper.openMatchDetail(mContext, entity, key, competition_id)

            // The analytics event is only sent after the detail page has been requested.
            MobclickAgent.onEvent(
                CoreApp.INSTANCE.getContext(),
                "live_important_allmatch_click"
            )
        }
    }

    /**
     * 清除
     */
    fun clear() {
        // Dropping the entity also makes later socket messages no-ops through setData's null
        // check. A running timer is left as it is.
        this.entity = null
        this.visibility = GONE
    }

    /**
     * True from the moment setMatchData accepts a non-null first entry until clear runs or an
     * empty list resets the entity.
     */
    fun isNotEmpty(): Boolean {
        return this.entity != null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Refreshes the start-time display before listening for score changes. This also rebuilds
        // the countdown that a detach cancelled.
        updateTime()
        // The same type string is used for removal in onDetachedFromWindow, so the two must stay
        // in sync.
        SocketManager.instance.addMsgCallback("sd_match_score_change", this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the timer writing into startTime while the view is off screen.
        // updateTime creates a new timer on reattach.
        stopTimer()
        SocketManager.instance.removeMsgCallback("sd_match_score_change", this)
    }

    override fun onMessage(type: String?, data: MessageEntity?) {
        // Parses data.content as a JSON array of MatchEntity using the shared Gson; the type
        // argument is not used. If the content is null or any exception is thrown, list stays null
        // and setData only refreshes the time.
        var list: List<MatchEntity>? = null
        val json: String? = data?.content
        val gson: Gson = GsonProvider.getSingletonGson()
        if (json != null) {
            try {
                // The TypeToken subclass keeps the List<MatchEntity> element type available to
                // Gson at runtime.
                list = gson.fromJson<List<MatchEntity>>(json, object : TypeToken<List<MatchEntity>>() {}.type)
            } catch (ignore: Exception) {
            }
        }
        setData(list)
    }

    /**
     * @param list : 数据，取第一条
     * @param mStatPage: 统计页面
     */
    @SuppressLint("SetTextI18n")
    fun setMatchData(
        list: List<MatchEntity?>?,
        mStatPage: AppPage?
    ) {
        // The page is stored even when the list is empty, so later clicks and socket updates use
        // the newest page.
        this.mStatPage = mStatPage
        // An empty list or a null first element hides the card and clears the cache. After that,
        // setData ignores socket messages until new data is set.
        if (list == null || list.isEmpty() || list[0] == null) {
            this.entity = null
            this.visibility = GONE
            return
        }

        // The card is made visible before the update check, so a rejected update keeps showing the
        // content drawn earlier.
        this.visibility = VISIBLE

        // 最新的entity
        val updateEntity = list[0]!!

        if (entity != null) {
            Logger2.instance.log(
                "MatchModuleView2",
                "满足更新条件，是不是节目 ? " + entity?.isProgram()
            )
        }

        // 如果比赛还没开始走这里

        var isNeedStartCountDown = false
        // Checks whether a match has started while the feed still says so far it has not. If both
        // the cached and the incoming entry are Fixture and start_play has been reached, the
        // cached status is forced to Playing so the status-change test below fires. Example:
        // cached Fixture, incoming Fixture with a start time already past; isNeedStartCountDown
        // becomes true, the cached status becomes Playing, and Playing differs from Fixture, so
        // the update branch is taken.
        if (entity != null) {
            val beforePlaying: Boolean = entity?.isFixture() ?: false
            val nowPlaying: Boolean = updateEntity.isFixture()
            if (beforePlaying && nowPlaying) { // 需要开播判断
                isNeedStartCountDown = MatchCountDownTimer.Companion.isStartTimeReached(updateEntity.start_play)
                if (isNeedStartCountDown) {
                    entity?.status = "Playing" // 强制更新status为Playing
                }

                Logger2.instance.log(
                    "MatchModuleView2",
                    "比赛状态是未开始，但是比赛时间已到？$isNeedStartCountDown status1: ${entity?.status} & status2: ${updateEntity.status}"
                )
            }
        }

        // 没有缓存、同一场比赛时间戳更新、状态变化或换了比赛时，更新数据
        if (entity == null ||
            entity!!.match_id_2 == updateEntity.match_id_2 && updateEntity.timestamp > entity!!.timestamp ||
            entity!!.status != null && entity!!.status != updateEntity.status ||
            entity!!.match_id_2 != updateEntity.match_id_2
        ) {

            // This branch is reached when nothing is cached, when the same match has a strictly
            // newer timestamp, when the cached status differs from the incoming one, or when the
            // match has changed. Because && binds tighter than ||, the timestamp test only applies
            // to the same match. The running timer is cancelled before the swap so that updateTime
            // can build a fresh one for the new start time.
            stopTimer()
            // The incoming object itself is cached, so the defaults filled in below also change
            // updateEntity and the binding's match.
            entity = updateEntity

            // When the start time has been reached but the feed still says Fixture, the entry is
            // drawn as Playing. It gets minute 1 and a 0-0 score, except where those fields
            // already have values.
            if (isNeedStartCountDown) {
                // 更新最新request的status为playing
                entity?.status = "Playing"

                // 补全默认的比赛时间和比分
                if (entity?.playing_time.isNullOrEmpty()) {
                    entity?.playing_time = "1"
                }

                if (entity?.fs_A.isNullOrEmpty()) {
                    entity?.fs_A = "0"
                }

                if (entity?.fs_B.isNullOrEmpty()) {
                    entity?.fs_B = "0"
                }
            }

            _binding?.match = updateEntity

            // Programs are drawn entirely by programView. The team, label and status renderers are
            // skipped for them.
            if (updateEntity.isProgram()) {
                _binding?.programView?.setupView(updateEntity, mStatPage?.pageId, mStatPage?.preRefer)
            } else {
                setCommonData()

                setLabel()

                // Dispatches on entity.status, which may just have been forced to Playing. Any
                // value other than Fixture, Playing or Played goes to otherStatusGame.
                when {
                    "Fixture" == entity?.status -> beforeGame()

                    "Playing" == entity?.status -> playingGame()

                    "Played" == entity?.status -> endGame()

                    else -> otherStatusGame()
                }
            }

            return
        }
        // 同一场比赛且没有更新时，只刷新时间
        if (entity != null && entity!!.match_id_2 == updateEntity.match_id_2) {
            // Same match with nothing new: only the start time or countdown is refreshed. A
            // changed match_id_2 always takes the branch above, so a different match never ends up
            // here.
            updateTime()
        }
    }

    /**
     * Handles socket updates and is ignored until setMatchData has cached an entity. An empty or
     * unparsed list only refreshes the time. Only the first entry can replace the cache, and only
     * if it has the same match_id_2 and a strictly newer timestamp. Unlike setMatchData, this path
     * does not redraw team names, score info or labels, and it does not force a started Fixture to
     * Playing.
     */
    private fun setData(entities: List<MatchEntity>?) {
        if (this.entity == null) {
            // 如果没设置数据，直接跳过计算
            return
        }
        if (entities == null || entities.isEmpty()) {
            updateTime()
            return
        }

        val entity: MatchEntity = entities[0]
        if (entity.match_id_2 == this.entity!!.match_id_2) {
            if (entity.timestamp > this.entity!!.timestamp) { // 满足时间戳大于缓存的时间戳
                Logger2.instance.log(
                    "MatchModuleView2",
                    "match_id匹配，同时满足时间戳大于缓存的时间戳"
                )
                // The timer is cancelled before the swap because updateTime keeps any existing
                // timer and its old start time.
                stopTimer()
                this.entity = entity
                _binding?.match = entity
                // mStatPage is dereferenced with !! here, so it must have been set non-null
                // through setMatchData before this update arrives.
                _binding?.programView?.setupView(this.entity, mStatPage!!.pageId, mStatPage!!.preRefer)

                // Same status dispatch as in setMatchData, using the newly cached entry.
                if ("Fixture" == this.entity!!.status) {
                    beforeGame()
                } else if ("Playing" == this.entity!!.status) {
                    playingGame()
                } else if ("Played" == this.entity!!.status) {
                    endGame()
                } else {
                    otherStatusGame()
                }
            }
        }
    }

    /**
     * Rebuilds the tag row from match_plan_tag. Old tag views are removed first so that repeated
     * calls do not add duplicates, and a null or empty tag list hides the row. Each tag gets its
     * own MatchLiveStateView2, inflated with attachToRoot false and then added explicitly.
     */
    private fun setLabel() {
        _binding?.liveTagLayout?.removeAllViews()
        if (entity?.match_plan_tag.isNullOrEmpty()) {
            _binding?.liveTagLayout?.visibility = GONE
            return
        }

        _binding?.liveTagLayout?.visibility = VISIBLE
        for (tag in entity!!.match_plan_tag!!) {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.view_match_live_state2,
                _binding?.liveTagLayout,
                false
            ) as MatchLiveStateView2
            view.setupView(tag)
            _binding?.liveTagLayout?.addView(view)
        }
    }

    private fun setCommonData() {
        if (entity == null) {
            return
        }
        var team_A_name: String? = entity!!.team_A_name
        var team_B_name: String? = entity!!.team_B_name
        // Names longer than 8 characters are cut to 8 and given an ellipsis. Example: a
        // 10-character name keeps its first 8 characters and ends up 11 characters long; names of
        // 8 characters or fewer are shown unchanged.
        if (team_A_name != null && team_A_name.length > 8) {
            team_A_name = team_A_name.substring(0, 8)
            team_A_name += "..."
        }
        if (team_B_name != null && team_B_name.length > 8) {
            team_B_name = team_B_name.substring(0, 8)
            team_B_name += "..."
        }
        _binding?.teamAName?.text = team_A_name
        _binding?.teamBName?.text = team_B_name
        // With no score_info, the penalties line is hidden.
        if (TextUtils.isEmpty(entity!!.score_info)) {
            _binding?.penalties?.visibility = GONE
        } else {
            val scoreInfoString = entity!!.score_info
            // Splits on a literal pipe, which is escaped because the regex would read it as
            // alternation. Kotlin keeps trailing empty pieces, so the subList keeps pieces only up
            // to the last non-empty one. Example: "1-0|" splits into "1-0" and "", is trimmed to
            // one piece and shown as plain text; "1-0|2-1" gives two pieces, and "1-0|2-1|3-0"
            // gives three.
            val splitScore: List<String> = scoreInfoString!!.split(Regex("\\|"))
            val scoreInfo =
                splitScore.subList(0, splitScore.indexOfLast { s -> s.isNotEmpty() } + 1)

            if (scoreInfo.size == 1) {
                // 只有一段比分情况
                _binding?.penalties?.text = entity!!.score_info
            } else {
                // The raw text is kept, and the first pipe character is covered by the divider
                // image, so it is drawn as a line instead of as text.
                val spannableStr = SpannableStringBuilder()
                spannableStr.append(entity!!.score_info)

                val drawable = mContext!!.resources.getDrawable(R.drawable.ic_match_set_line)
                // Bounds are set before the drawable goes into an ImageSpan, because the span
                // draws the drawable at its bounds.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                spannableStr.setSpan(
                    span, entity!!.score_info!!.indexOf("|", 0), entity!!.score_info!!.indexOf(
                        "|",
                        0
                    ) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // With three or more pieces, the last pipe also gets a divider. With exactly three
                // pieces this covers both separators.
                if (scoreInfo.size > 2) {
                    // 多段比分情况
                    val span2 = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                    spannableStr.setSpan(
                        span2,
                        entity!!.score_info!!.lastIndexOf("|"),
                        entity!!.score_info!!.lastIndexOf("|") + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    _binding?.penalties?.text = spannableStr
                } else {
                    // 两段比分情况
                    _binding?.penalties?.text = spannableStr
                }
            }
            _binding?.penalties?.visibility = VISIBLE
            // The score info starts out in this font color. When the match is Playing, playingGame
            // later switches it to the title color.
            _binding?.penalties?.setTextColor(mContext!!.resources.getColor(R.color.lib_color_font4))
        }

        // If there is no logo, the URL is built from the team id. Either way it goes through
        // AppUtils.formatImageUrl.
        _binding?.teamAIcon?.setImageURI(
            AppUtils.formatImageUrl(
                if (TextUtils.isEmpty(
                        entity!!.team_A_logo
                    )
                ) {
                    "https://img.sports.example/data/pic/" + entity!!.team_A_id + ".png"
                } else {
                    entity!!.team_A_logo
                }
            )
        )

        _binding?.teamBIcon?.setImageURI(
            AppUtils.formatImageUrl(
                if (TextUtils.isEmpty(
                        entity!!.team_B_logo
                    )
                ) {
                    "https://img.sports.example/data/pic/" + entity!!.team_B_id + ".png"
                } else {
                    entity!!.team_B_logo
                }
            )
        )
    }

    /**
     * The minute text depends on the sport. For soccer, intermission 1 shows the half-time string
     * and minute_period PS shows the penalty string; otherwise it is playing_time, an optional " +
     * minute_extra" and an apostrophe. Example: playing_time 45 and minute_extra 2 give 45 + 2'.
     * Other sports put minute_period and a space in front, so Q3 and 8 give Q3 8'. An empty
     * playing_time leaves only that prefix, or an empty string.
     */
    private fun playingGame() {
        _binding?.startTime?.visibility = GONE
        val text = StringBuilder()
        _binding?.minute?.visibility = VISIBLE
        _binding?.penalties?.setTextColor(mContext!!.resources.getColor(R.color.title))

        if (TextUtils.equals(entity!!.cmp_type, "soccer")) { // 足球
            if (entity!!.intermission == 1) { // 中场休息
                _binding?.minute?.text = mContext!!.getString(R.string.middle_match)
            } else if (!TextUtils.isEmpty(entity!!.minute_period)) {
                if ("PS" == entity!!.minute_period) {
                    _binding?.minute?.text = mContext!!.getString(R.string.penalty_battle)
                } else {
                    if (!TextUtils.isEmpty(entity!!.playing_time)) {
                        text.append(entity!!.playing_time)
                        if (!TextUtils.isEmpty(entity!!.minute_extra)) {
                            text.append(" + ")
                            text.append(entity!!.minute_extra)
                        }
                        text.append("'")
                    }
                    _binding?.minute?.text = text.toString()
                }
            } else {
                if (!TextUtils.isEmpty(entity!!.playing_time)) {
                    text.append(entity!!.playing_time)
                    if (!TextUtils.isEmpty(entity!!.minute_extra)) {
                        text.append(" + ")
                        text.append(entity!!.minute_extra)
                    }
                    text.append("'")
                }
                _binding?.minute?.text = text.toString()
            }
        } else {
            if (!TextUtils.isEmpty(entity!!.minute_period)) {
                text.append(entity!!.minute_period)
                text.append(" ")
            }
            if (!TextUtils.isEmpty(entity!!.playing_time)) {
                text.append(entity!!.playing_time)
                if (!TextUtils.isEmpty(entity!!.minute_extra)) {
                    text.append(" + ")
                    text.append(entity!!.minute_extra)
                }
                text.append("'")
            }
            _binding?.minute?.text = text.toString()
        }

        _binding?.status?.text = getMatchTile(entity)

        // Shows fs_A and fs_B as they are. After a forced start, empty values have already been
        // set to 0, so the card shows 0   -   0.
        _binding?.point?.text = MessageFormat.format(
            "{0}   -   {1}",
            entity!!.fs_A,
            entity!!.fs_B
        )

        _binding?.point?.setTextColor(mContext!!.resources.getColor(R.color.theme_color))

        // The return value is ignored here. With no live entry, setLivingBtnStyle's Playing branch
        // still fills the league slot with tvList or its in-progress label.
        setLivingBtnStyle(
            _binding?.leagueLayout,
            _binding?.leagueName,
            _binding?.leagueIcon,
            entity
        )
    }

    private fun beforeGame() {
        _binding?.minute?.visibility = GONE
        _binding?.status?.textSize = 12f
        // The pattern refers only to argument 1, so the status shows getMatchTile's value. The
        // formatted start time passed as argument 0 is not referenced.
        _binding?.status?.text = MessageFormat.format(
            "{1}",
            DateHelper.INSTANCE
                .formatStartTime(entity!!.start_play),
            getMatchTile(entity)
        )
        _binding?.point?.setTextColor(mContext!!.resources.getColor(R.color.v7_font_color7))

        // When there is no live entry, setLivingBtnStyle returns false for a Fixture. The league
        // text then becomes a to-be-confirmed string if suretime is 0, otherwise tvList, otherwise
        // a waiting string, all in the grey font color.
        if (!setLivingBtnStyle(
                _binding?.leagueLayout,
                _binding?.leagueName,
                _binding?.leagueIcon,
                entity
            )
        ) {
            if ("0" == entity!!.suretime) {
                _binding?.leagueName?.text = mContext!!.getString(R.string.match_un_center2)
                _binding?.leagueName?.setTextColor(mContext!!.resources.getColor(R.color.lib_color_font4))
            } else {
                if (!TextUtils.isEmpty(entity!!.tvList)) {
                    _binding?.leagueName?.text = entity!!.tvList
                    _binding?.leagueName?.setTextColor(mContext!!.resources.getColor(R.color.lib_color_font4))
                } else {
                    _binding?.leagueName?.text = mContext!!.getString(R.string.ln_waiting)
                    _binding?.leagueName?.setTextColor(mContext!!.resources.getColor(R.color.lib_color_font4))
                }
            }
        }

        // With no start_play there is nothing to count down to, so the start time is hidden and
        // updateTime is not called.
        if (TextUtils.isEmpty(entity!!.start_play)) {
            _binding?.startTime?.visibility = GONE
            return
        }

        _binding?.startTime?.visibility = VISIBLE
        // The score area is emptied before kick-off, and updateTime then fills startTime with a
        // countdown or the formatted date.
        _binding?.point?.text = ""
        updateTime()
    }

    /**
     * Handles every status other than Fixture, Playing and Played. It first resets to a neutral
     * look: no minute or start time, a dash as placeholder score, and a visible league slot with
     * no background or icon. Each status then shows a red label. Postponed, Uncertain and
     * Cancelled clear the score and show the start date (suretime 0) or the start time. Suspended
     * shows the score. Any other status shows a to-be-decided label, tvList or a waiting string.
     */
    private fun otherStatusGame() {
        _binding?.startTime?.visibility = GONE
        _binding?.minute?.visibility = GONE
        _binding?.status?.textSize = 12f
        // Suspended shows the title directly. The other statuses go through the {1} pattern, which
        // also produces the title.
        _binding?.status?.text =
            if ("Suspended" != entity!!.status) MessageFormat.format(
                "{1}",
                DateHelper.INSTANCE.formatStartTime(
                    entity!!.start_play
                ),
                getMatchTile(entity)
            ) else getMatchTile(entity)
        _binding?.point?.text = "   -   "
        _binding?.point?.setTextColor(mContext!!.resources.getColor(R.color.v7_font_color7))
        _binding?.leagueLayout?.setBackgroundResource(0)
        _binding?.leagueIcon?.visibility = GONE
        _binding?.leagueLayout?.visibility = VISIBLE
        when {
            "Postponed" == entity!!.status -> {
                _binding?.leagueName?.text = "推迟"
                _binding?.leagueName?.setTextColor(Color.RED)
                _binding?.point?.text = ""
                _binding?.startTime?.visibility = VISIBLE
                if ("0" == entity!!.suretime) {
                    _binding?.startTime?.text =
                        DateHelper.INSTANCE.formatStartDate(entity!!.start_play, "0")
                } else {
                    _binding?.startTime?.text =
                        DateHelper.INSTANCE.formatStartTime(entity!!.start_play)
                }
            }

            "Uncertain" == entity!!.status -> {
                _binding?.leagueName?.text =
                    mContext!!.getString(com.renvato.core.R.string.time_uncertain)
                _binding?.leagueName?.setTextColor(Color.RED)
                _binding?.startTime?.visibility = VISIBLE
                _binding?.point?.text = ""
                if ("0" == entity!!.suretime) {
                    _binding?.startTime?.text =
                        DateHelper.INSTANCE.formatStartDate(entity!!.start_play, "0")
                } else {
                    _binding?.startTime?.text =
                        DateHelper.INSTANCE.formatStartTime(entity!!.start_play)
                }
            }

            "Cancelled" == entity!!.status -> {
                _binding?.leagueName?.text = "取消"
                _binding?.leagueName?.setTextColor(Color.RED)
                _binding?.point?.text = ""
                _binding?.startTime?.visibility = VISIBLE
                if ("0" == entity!!.suretime) {
                    _binding?.startTime?.text =
                        DateHelper.INSTANCE.formatStartDate(entity!!.start_play, "0")
                } else {
                    _binding?.startTime?.text =
                        DateHelper.INSTANCE.formatStartTime(entity!!.start_play)
                }
            }

            "Suspended" == entity!!.status -> {
                // getScore turns a null or empty score into 0, so a suspended match without score
                // data shows 0   -   0.
                _binding?.point?.text = MessageFormat.format(
                    "{0}   -   {1}",
                    getScore(entity!!.fs_A),
                    getScore(entity!!.fs_B)
                )
                _binding?.minute?.visibility = GONE
                _binding?.leagueName?.text = "中断"
                _binding?.leagueName?.setTextColor(Color.RED)
            }

            else -> {
                if ("0" == entity!!.suretime) {
                    _binding?.leagueName?.text = "待定"
                } else {
                    if (!TextUtils.isEmpty(entity!!.tvList)) {
                        _binding?.leagueName?.text = entity!!.tvList
                    } else {
                        _binding?.leagueName?.text =
                            mContext!!.getString(R.string.ln_waiting)
                    }
                }
                _binding?.leagueName?.setTextColor(Color.RED)
            }
        }
    }

    /**
     * 比赛结束
     */
    private fun endGame() {
        // Shows the final score and fills the league slot through setLivingBtnStyle. For a Played
        // match with no live entry, that means a replay badge or a finished badge.
        _binding?.startTime?.visibility = GONE
        _binding?.minute?.visibility = GONE
        _binding?.status?.text = getMatchTile(entity)
        _binding?.point?.text = MessageFormat.format(
            "{0}   -   {1}",
            entity!!.fs_A,
            entity!!.fs_B
        )

        _binding?.point?.setTextColor(mContext!!.resources.getColor(R.color.v7_font_color7))

        setLivingBtnStyle(
            _binding?.leagueLayout,
            _binding?.leagueName,
            _binding?.leagueIcon,
            entity
        )
    }


    /**
     * Fills the badge from the first match_living entry if there is one: tag text, tag_color (a
     * parse error is printed and the color left as it was), an optional logo, and a green rounded
     * outline when dqd_tag is 0, a filled green pill when it is 1, or no background otherwise.
     * Without live entries, Played shows a video badge when videoFlag is "true" or a finished
     * badge otherwise. Playing shows tvList or an in-progress label, and any other status hides
     * the layout. Returns false only in that hidden case.
     */
    @SuppressLint("SetTextI18n")
    private fun setLivingBtnStyle(
        layout: View?,
        leagueName: TextView?,
        icon: UnifyImageView?,
        entity: MatchEntity?
    ): Boolean {
        val lives = entity!!.match_living
        if (!lives.isNullOrEmpty()) {
            val livingModule = lives[0]
            leagueName?.text = livingModule.tag
            try {
                if (leagueName != null) {
                    leagueName.setTextColor(AppUtils.parseColor(livingModule.tag_color))
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            if (!TextUtils.isEmpty(livingModule.logo)) {
                icon?.setImageURI(livingModule.logo)
                icon?.visibility = VISIBLE
            } else {
                icon?.visibility = GONE
            }

            // Stays null for any other dqd_tag value, which removes the layout background.
            var drawable: GradientDrawable? = null
            if ("0" == livingModule.dqd_tag) {
                drawable = GradientDrawable()
                drawable.setCornerRadius(
                    DensityUtils.dip2px(
                        CoreApp.INSTANCE.getContext(),
                        10f
                    ).toFloat()
                )
                drawable.setStroke(
                    DensityUtils.dip2px(
                        CoreApp.INSTANCE.getContext(),
                        1f
                    ),
                    Color.parseColor("#FF30B444")
                )
            } else if ("1" == livingModule.dqd_tag) {
                drawable = GradientDrawable()
                drawable.setColor(Color.parseColor("#FF30B444"))
                drawable.setCornerRadius(
                    DensityUtils.dip2px(
                        CoreApp.INSTANCE.getContext(),
                        10f
                    ).toFloat()
                )
            }

            // The icon height is set to 10dp whether or not a logo is shown. dip2px converts dp to
            // pixels using the app context.
            icon?.layoutParams?.height = DensityUtils.dip2px(
                CoreApp.INSTANCE.getContext(),
                10f
            )

            layout?.background = drawable
            layout?.visibility = VISIBLE
            return true
        } else {
            if ("Played" == entity.status) {
                if ("true" == entity.videoFlag) {
                    leagueName?.text = mContext!!.getString(R.string.video_live)
                    leagueName?.setTextColor(mContext!!.resources.getColor(R.color.title))
                    val drawable = GradientDrawable()
                    drawable.setCornerRadius(
                        DensityUtils.dip2px(
                            CoreApp.INSTANCE.getContext(),
                            10f
                        ).toFloat()
                    )
                    drawable.setStroke(
                        DensityUtils.dip2px(
                            CoreApp.INSTANCE.getContext(),
                            1f
                        ), mContext!!.resources.getColor(R.color.title)
                    )
                    layout?.background = drawable
                    icon?.setActualImageResource(R.drawable.icon_video_pressed)
                    // The video icon uses a smaller height of 7.2dp.
                    icon?.layoutParams?.height = DensityUtils.dip2px(
                        CoreApp.INSTANCE.getContext(),
                        7.2f
                    )
                    icon?.visibility = VISIBLE
                    leagueName?.visibility = VISIBLE
                    layout?.visibility = VISIBLE
                } else {
                    leagueName?.text = mContext!!.getString(R.string.match_finished)
                    leagueName?.setTextColor(mContext!!.resources.getColor(R.color.v7_font_color7))
                    val drawable = GradientDrawable()
                    drawable.setColor(Color.parseColor("#000000"))
                    drawable.setCornerRadius(
                        DensityUtils.dip2px(
                            CoreApp.INSTANCE.getContext(),
                            10f
                        ).toFloat()
                    )
                    layout?.background = drawable
                    icon?.visibility = GONE
                    leagueName?.visibility = VISIBLE
                    layout?.visibility = VISIBLE
                }
                return true
            } else if ("Playing" == entity.status) {
                leagueName?.text =
                    if (!TextUtils.isEmpty(entity.tvList)) entity.tvList else "进行中"
                leagueName?.setTextColor(mContext!!.resources.getColor(R.color.title))
                val drawable = GradientDrawable()
                drawable.setColor(Color.parseColor("#000000"))
                drawable.setCornerRadius(
                    DensityUtils.dip2px(
                        CoreApp.INSTANCE.getContext(),
                        10f
                    ).toFloat()
                )
                layout?.background = drawable
                icon?.visibility = GONE
                leagueName?.visibility = VISIBLE
                layout?.visibility = VISIBLE
                return true
            }

            // Text and background are cleared so that a reused view does not keep an earlier
            // badge. beforeGame relies on the false return to show its own text.
            leagueName?.text = ""
            layout?.setBackgroundResource(0)
            layout?.visibility = GONE
            return false
        }
    }

    /**
     * Does nothing for a null entity or a program. If MatchCountDownTimer.shouldCountDown agrees,
     * start_play is parsed as UTC and a timer is created, but only when none exists, so callers
     * that change the start time must call stopTimer first. Otherwise any timer is cancelled and
     * startTime shows the start date (suretime 0) or the formatted start time in white.
     */
    private fun updateTime() {
        if (entity != null && !entity!!.isProgram()) {
            if (MatchCountDownTimer.Companion.shouldCountDown(entity)) {
                try {
                    utcFormater.timeZone = TimeZone.getTimeZone("UTC")
                    // A null start_play is parsed as an empty string, which throws ParseException.
                    // The exception is only printed, and no timer starts.
                    val date = utcFormater.parse(entity?.start_play ?: "")
                    _binding?.startTime?.setTextColor(mContext!!.resources.getColor(R.color.lib_color_font1))
                    if (countDownTimer == null) {
                        // The timer counts the time from now to the start in one-second ticks.
                        // Example: a start 10 minutes away gives 600000 ms with a 1000 ms
                        // interval.
                        countDownTimer =
                            MatchCountDownTimer(
                                date.time - System.currentTimeMillis(),
                                1000L
                            )

                        // The timer is given startTime and finishListener. When invoked,
                        // finishListener hides startTime and posts CountDownFinishEvent.
                        countDownTimer!!.bind(
                            _binding?.startTime,
                            finishListener,
                            1
                        )

                        countDownTimer!!.start()
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                stopTimer()
                _binding?.startTime?.setTextColor(Color.WHITE)
                if ("0" == entity!!.suretime) {
                    _binding?.startTime?.text =
                        DateHelper.INSTANCE.formatStartDate(entity!!.start_play, "0")
                } else {
                    _binding?.startTime?.text =
                        DateHelper.INSTANCE.formatStartTime(entity!!.start_play)
                }
            }
        }
    }

    /**
     * Cancels the timer and drops it, so the next updateTime can create a new one. Calling it when
     * there is no timer does nothing.
     */
    fun stopTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Prefers match_title and falls back to competition_name when the title is null or empty. The
     * entity must be non-null.
     */
    private fun getMatchTile(entity: MatchEntity?): String? {
        return if (!TextUtils.isEmpty(entity!!.match_title)) {
            entity.match_title
        } else entity.competition_name
    }

    private fun getScore(score: String?): String {
        return if (TextUtils.isEmpty(score)) {
            "0"
        } else score!!
    }

    // 倒计时回调
    private val finishListener = object : CountDownFinishListener {
        // Hides the countdown text and posts CountDownFinishEvent on the default EventBus. This
        // view does not change its own status here.
        override fun finish() {
            _binding?.startTime?.visibility = GONE
            EventBus.getDefault().post(CountDownFinishEvent())
        }
    }

    companion object {
        private const val TAG = "MatchModuleView2"
    }
}
