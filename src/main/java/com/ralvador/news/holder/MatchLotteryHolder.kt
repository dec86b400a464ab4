/*
 * Fills one match row of a RecyclerView from a MatchEntity: competition name and colour, kick-off
 * time, team names and ranks, a score or "VS", card counts, extra-time and penalty lines, odds or
 * half-time and corner text, tags, live and expert badges, and a follow toggle. bind is the entry
 * point. It sets the shared parts, then branches on model.status and calls bindMatchScore,
 * bindScoreColumn, bindYellowRedCards and bindOddsOrTip with flags chosen for that status. Rows
 * are recycled, so each helper sets the visibility of every view it touches; otherwise a previous
 * match's state would stay on screen. The two inner click listeners share requestingFlag, context
 * and referrer.
 */
package com.ralvador.news.holder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alvoro.core.ColorUtils
import com.ralvador.core.CoreApp
import com.ralvador.ext.safeSubstring
import com.ralvador.ext.toSafeLong
import com.ralvador.lib.FavoriteManager
import com.ralvador.lottery.view.MyColorTextView
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.model.FavModel
import com.ralvador.news.util.AdsTimeUtil
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DateFormatUtil
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.util.ScreenUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.LotteryExpertListView
import com.ralvador.news.view.LotteryStreamerHeadView
import com.alvoro.core.BlockList
import com.renvato.core.R

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 列表 matchItem
 */
class MatchLotteryHolder(view: View, mContext: Context, refer: String) : RecyclerView.ViewHolder(view) {

    /**
     * The views are looked up once by id in init. bind and its helpers only change their text,
     * colour, size and visibility afterwards.
     */
    var matchNameTv: TextView
    var matchTimeTv: TextView
    var tagsNumTv: TextView
    var fillView: View
    var collectIcon: ImageView
    var collectLayout: LinearLayout
    /**
     * This is a MyColorTextView because bindPenaltyScore needs setSpecifiedTextsColors to colour
     * parts of its text.
     */
    var scoreInfoTv: MyColorTextView
    var penaltiesTv: TextView
    var scoreTimeTv: TextView
    var scoreValueTv: TextView
    var halfScoreTv: TextView
    var teamARankingTv: TextView
    var teamANameTv: TextView
    var teamARedCardTv: TextView
    var teamAYellowCardTv: TextView
    var teamBRankingTv: TextView
    var teamBNameTv: TextView
    var teamBRedCardTv: TextView
    var teamBYellowCardTv: TextView
    var teamAOddsTv: TextView
    var teamBOddsTv: TextView
    var tagLayout: LinearLayout
    var lineTop: View
    var scoreTagIcon: ImageView
    var streamerHeadView: LotteryStreamerHeadView
    var expertListView: LotteryExpertListView
    /**
     * Used for resources, drawables, toasts and network checks in bind, the helpers and
     * FollowClick.
     */
    var context: Context
    /**
     * Sent as the "msg_refer" extra when ParentLayoutClick opens the detail screen.
     */
    private val referrer: String

    /**
     * These status strings are compared exactly and case-sensitively with model.status. A status
     * that matches none of them takes the final else branch of bind, which treats the match like
     * an unstarted one but hides scoreTimeTv.
     */
    var statusFixture = "Fixture"
    var statusPlaying = "Playing"
    var statusPlayed = "Played"
    var statusPostponed = "Postponed"
    var statusCancelled = "Cancelled"
    var statusSuspended = "Suspended"
    var statusUncertain = "Uncertain"

    /**
     * Every view field is non-null Kotlin and is assigned here, so the row layout must contain
     * each of these ids.
     */
    init {
        this.context = mContext
        this.referrer = refer
        this.matchNameTv = view.findViewById(R.id.tv_match_name)
        this.matchTimeTv = view.findViewById(R.id.tv_match_time)
        this.tagsNumTv = view.findViewById(R.id.tv_tags_num)
        this.fillView = view.findViewById(R.id.fill_view)
        this.collectIcon = view.findViewById(R.id.iv_collect)
        this.collectLayout = view.findViewById(R.id.layout_collect)
        this.scoreInfoTv = view.findViewById(R.id.tv_score_info)
        this.penaltiesTv = view.findViewById(R.id.penalties_tv)
        this.scoreTimeTv = view.findViewById(R.id.view_score_time)
        this.scoreValueTv = view.findViewById(R.id.tv_score_value)
        this.halfScoreTv = view.findViewById(R.id.tv_half_score_value)
        this.teamARankingTv = view.findViewById(R.id.tv_team_a_ranking)
        this.teamANameTv = view.findViewById(R.id.tv_team_a_name)
        this.teamARedCardTv = view.findViewById(R.id.tv_team_a_red_card)
        this.teamAYellowCardTv = view.findViewById(R.id.tv_team_a_yellow_card)
        this.teamBRankingTv = view.findViewById(R.id.tv_team_b_ranking)
        this.teamBNameTv = view.findViewById(R.id.tv_team_b_name)
        this.teamBRedCardTv = view.findViewById(R.id.tv_team_b_red_card)
        this.teamBYellowCardTv = view.findViewById(R.id.tv_team_b_yellow_card)
        this.teamAOddsTv = view.findViewById(R.id.team_a_odds)
        this.teamBOddsTv = view.findViewById(R.id.team_b_odds)
        this.tagLayout = view.findViewById(R.id.ll_tag_layout)
        this.lineTop = view.findViewById(R.id.line_top)

        this.scoreTagIcon = view.findViewById(R.id.score_tag)

        this.streamerHeadView = view.findViewById(R.id.lottery_streamer)
        this.expertListView = view.findViewById(R.id.expert_list_view)
    }

    /**
     * Both click listeners check this first. While it is true, a click only shows the "requesting"
     * toast and does nothing else.
     */
    private val requestingFlag = AtomicBoolean(false)

    /**
     * Clears tagLayout first so a recycled row never keeps the previous match's tags. If the app's
     * channel is in BlockList, it stops there with an empty row. Otherwise it adds one 9dp
     * TextView per match_plan_tag entry, with the text and the 1px border both in tag_color, 2dp
     * horizontal padding and 5dp left margin. bind calls this before its null check, so a null
     * model still ends with an empty tag row.
     */
    private fun bindTags(holder: MatchLotteryHolder, model: MatchEntity?) {
        holder.tagLayout?.removeAllViews()
        if (BlockList.getChannels().contains(AppUtils.getChannel(context))) {
            return
        }
        // A null model, a null list or an empty list adds nothing, leaving the layout empty after
        // the clear above.
        if (model != null && model.match_plan_tag != null && (model.match_plan_tag != null && !model.match_plan_tag!!.isEmpty())) {
            model.match_plan_tag?.let {
                it.forEach {
                    val tagTv = TextView(context)
                    tagTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
                    val drawable = GradientDrawable()
                    drawable.setStroke(1, ColorUtils.parseColor(it.tag_color))
                    drawable.cornerRadius = 2f
                    tagTv.background = drawable
                    tagTv.text = it.tag
                    tagTv.setTextColor(ColorUtils.parseColor(it.tag_color))
                    tagTv.setPadding(DensityUtils.dip2px(context, 2f), 0, DensityUtils.dip2px(context, 2f), 0)
                    val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(DensityUtils.dip2px(context, 5f), 0, 0, 0)
                    holder.tagLayout?.addView(tagTv, params)
                }
            }
        }
    }

    // 统计数值是否为0
    private fun isZeroStat(data: String?): Boolean {
        // True only when AdsTimeUtil.formatNumber returns exactly "0". Callers test
        // TextUtils.isEmpty separately.
        return "0" == AdsTimeUtil.formatNumber(data)
    }

    /**
     * With isShow false, all four card views become INVISIBLE, so they keep their space. With
     * isShow true, the yellow views follow is_yellow_show_open, which counts as on when no config
     * exists. An empty or zero red count becomes GONE for Playing or Played and INVISIBLE for
     * other statuses, such as Cancelled or Suspended, which also pass true. Example: rc_A "2",
     * yc_A "0" while Playing shows "2" in the red view and hides the yellow view with INVISIBLE.
     */
    private fun bindYellowRedCards(isShow: Boolean, holder: MatchLotteryHolder, model: MatchEntity) {
        if (isShow) {
            val settingConfig = AppSettings.getLotterySettingConfig()
            val isYellowCardShow = settingConfig == null || settingConfig.is_yellow_show_open
            holder.teamARedCardTv?.visibility = View.VISIBLE
            holder.teamAYellowCardTv?.visibility = if (isYellowCardShow) View.VISIBLE else View.GONE
            if (isZeroStat(model.rc_A) || TextUtils.isEmpty(model.rc_A)) {
                if (model.status == statusPlaying || model.status == statusPlayed) {
                    holder.teamARedCardTv?.visibility = View.GONE
                } else {
                    holder.teamARedCardTv?.visibility = View.INVISIBLE
                }
            } else {
                holder.teamARedCardTv?.visibility = View.VISIBLE
                holder.teamARedCardTv?.text = AdsTimeUtil.formatNumber(model.rc_A)
            }
            // An empty or zero yellow count ends INVISIBLE even when the yellow switch is off,
            // replacing the GONE set two steps earlier.
            if (isZeroStat(model.yc_A) || TextUtils.isEmpty(model.yc_A)) {
                holder.teamAYellowCardTv?.visibility = View.INVISIBLE
            } else {
                holder.teamAYellowCardTv?.visibility = if (isYellowCardShow) View.VISIBLE else View.GONE
                holder.teamAYellowCardTv?.text = AdsTimeUtil.formatNumber(model.yc_A)
            }
            // Team B follows the same rules as team A, using rc_B and yc_B.
            holder.teamBRedCardTv?.visibility = View.VISIBLE
            holder.teamBYellowCardTv?.visibility = if (isYellowCardShow) View.VISIBLE else View.GONE
            if (isZeroStat(model.rc_B) || TextUtils.isEmpty(model.rc_B)) {
                if (model.status == statusPlaying || model.status == statusPlayed) {
                    holder.teamBRedCardTv?.visibility = View.GONE
                } else {
                    holder.teamBRedCardTv?.visibility = View.INVISIBLE
                }
            } else {
                holder.teamBRedCardTv?.visibility = View.VISIBLE
                holder.teamBRedCardTv?.text = AdsTimeUtil.formatNumber(model.rc_B)
            }
            if (isZeroStat(model.yc_B) || TextUtils.isEmpty(model.yc_B)) {
                holder.teamBYellowCardTv?.visibility = View.GONE
                holder.teamBYellowCardTv?.visibility = View.INVISIBLE
            } else {
                holder.teamBYellowCardTv?.visibility = if (isYellowCardShow) View.VISIBLE else View.GONE
                holder.teamBYellowCardTv?.text = AdsTimeUtil.formatNumber(model.yc_B)
            }
        } else {
            holder.teamARedCardTv?.visibility = View.INVISIBLE
            holder.teamAYellowCardTv?.visibility = View.INVISIBLE
            holder.teamBRedCardTv?.visibility = View.INVISIBLE
            holder.teamBYellowCardTv?.visibility = View.INVISIBLE
        }
    }

    /**
     * Builds a single line from the half-time pair and the corner pair. A pair is used only when
     * both of its sides are non-empty. Example: hts 1/0 and corners 5/3 give the formatted
     * half-time string, two spaces, then the formatted corner string. With corners alone, the text
     * starts with those two spaces.
     */
    private fun bindHalfAndCornerScore(isShow: Boolean, holder: MatchLotteryHolder, model: MatchEntity) {
        if (!isShow) {
            holder.halfScoreTv?.visibility = View.GONE
            return
        }

        // If all four fields are empty, it hides here. If only one side of a pair is present, the
        // check passes, but the builder stays empty and the branch below hides the view.
        if (TextUtils.isEmpty(model.hts_A) && TextUtils.isEmpty(model.hts_B)
                && TextUtils.isEmpty(model.corner_A) && TextUtils.isEmpty(model.corner_B)) {
            holder.halfScoreTv?.visibility = View.GONE
        } else {
            val innerScores = StringBuilder()
            if (!TextUtils.isEmpty(model.hts_A) && !TextUtils.isEmpty(model.hts_B)) {
                val htsA = model.hts_A
                val htsB = model.hts_B
                innerScores.append(String.format(context.resources.getString(R.string.lib_lottery_half_score), htsA, htsB))
            }

            if (!TextUtils.isEmpty(model.corner_A) && !TextUtils.isEmpty(model.corner_B)) {
                val cornerA = model.corner_A
                val cornerB = model.corner_B
                innerScores.append("  ")
                innerScores.append(String.format(context.resources.getString(R.string.lib_lottery_match_status_corner), cornerA, cornerB))
            }

            if (!TextUtils.isEmpty(innerScores.toString())) {
                holder.halfScoreTv?.text = innerScores.toString()
                holder.halfScoreTv?.visibility = View.VISIBLE
            } else {
                holder.halfScoreTv?.visibility = View.GONE
            }
        }
    }

    /**
     * If the channel is blocked, both odds lines and halfScoreTv are hidden whatever the status.
     * For matches that have not started, halfScoreTv is hidden and up to two odds lines are shown.
     * For started or finished matches, the odds are hidden and halfScoreTv carries either odd_tip
     * or the half-time and corner text.
     */
    @SuppressLint("SetTextI18n")
    private fun bindOddsOrTip(holder: MatchLotteryHolder, model: MatchEntity, isGameBefore: Boolean) {
        if (BlockList.getChannels().contains(AppUtils.getChannel(context))) {
            holder.teamAOddsTv?.visibility = View.GONE
            holder.teamBOddsTv?.visibility = View.GONE
            holder.halfScoreTv?.visibility = View.GONE
            return
        }
        if (isGameBefore) {
            // 比赛信息，显示赔率信息(至少一个有值才显示)，否则不显示
            bindHalfAndCornerScore(false, holder, model)
            // A line appears when at least one of its three values is set. Example: home "1.85",
            // draw "3.40", away "4.10" shows "1.85    3.40    4.10", with four spaces between
            // values.
            if (TextUtils.isEmpty(model.home) && TextUtils.isEmpty(model.draw) && TextUtils.isEmpty(model.away)) {
                holder.teamAOddsTv?.visibility = View.GONE
            } else {
                holder.teamAOddsTv?.visibility = View.VISIBLE
                holder.teamAOddsTv?.text = "" + model.home + "    " + model.draw + "    " + model.away
            }

            // The second line shows over, hdp and under in that order, with the same rule and
            // spacing as the line above.
            if (TextUtils.isEmpty(model.over) && TextUtils.isEmpty(model.hdp) && TextUtils.isEmpty(model.under)) {
                holder.teamBOddsTv?.visibility = View.GONE
            } else {
                holder.teamBOddsTv?.visibility = View.VISIBLE
                holder.teamBOddsTv?.text = "" + model.over + "    " + model.hdp + "    " + model.under
            }
        } else {
            // 比赛中或者比赛结束，显示时间信息/半场信息
            holder.teamAOddsTv?.visibility = View.GONE
            holder.teamBOddsTv?.visibility = View.GONE
            // Only non-soccer matches with a non-empty odd_tip show the tip. Soccer always falls
            // through to the half-time and corner text.
            if (!TextUtils.equals("soccer", model.cmp_type) && !TextUtils.isEmpty(model.odd_tip)) {
                holder.halfScoreTv?.visibility = View.VISIBLE
                holder.halfScoreTv?.text = model.odd_tip
            } else {
                bindHalfAndCornerScore(true, holder, model)
            }
        }
    }

    /**
     * zc_tag is shown as is. An empty value removes the view with GONE, and bind's fillView check
     * counts that.
     */
    private fun bindZcTag(model: MatchEntity) {
        if (TextUtils.isEmpty(model.zc_tag)) {
            tagsNumTv.visibility = View.GONE
        } else {
            tagsNumTv.text = model.zc_tag
            tagsNumTv.visibility = View.VISIBLE
        }
    }

    // 比赛中或者比赛结束，显示比分，否则显示"Vs"
    @SuppressLint("SetTextI18n")
    private fun bindMatchScore(isShow: Boolean, holder: MatchLotteryHolder, model: MatchEntity) {
        // With isShow true and both scores empty, the view goes INVISIBLE. Otherwise it shows "A -
        // B" in bold 17dp. With isShow false, it shows "VS" in gray 14dp, not bold. Some callers
        // change the colour, boldness or size right after this call, so it is not the last word on
        // scoreValueTv's style.
        if (isShow) {
            if (TextUtils.isEmpty(model.fs_A) && TextUtils.isEmpty(model.fs_B)) {
                holder.scoreValueTv?.visibility = View.INVISIBLE
            } else {
                holder.scoreValueTv?.visibility = View.VISIBLE
                // Only null becomes a space; an empty string stays empty. So fs_A null and fs_B
                // "1" give "  - 1", and fs_A "" and fs_B "1" give " - 1".
                val fsA = if (model.fs_A == null) " " else model.fs_A
                val fsB = if (model.fs_B == null) " " else model.fs_B
                holder.scoreValueTv?.text = "" + fsA + " - " + fsB
                holder.scoreValueTv?.setTextColor(context.resources.getColor(R.color.lib_color_bg3))
                holder.scoreValueTv?.paint?.isFakeBoldText = true
                holder.scoreValueTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            }
        } else {
            holder.scoreValueTv?.visibility = View.VISIBLE
            holder.scoreValueTv?.text = "VS"
            holder.scoreValueTv?.setTextColor(context.resources.getColor(R.color.lib_score_gray))
            holder.scoreValueTv?.paint?.isFakeBoldText = false
            holder.scoreValueTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
    }

    // 加时/点球及比分信息的颜色，比赛进行中使用主题色
    private fun bindScoreColumn(isShow: Boolean, holder: MatchLotteryHolder, model: MatchEntity) {
        // The colour for the time, extra-time, penalty and score_info text: the theme colour while
        // Playing, and a fixed hex colour for every other status.
        var timeColor: Int

        if (model.status == statusPlaying) {
            timeColor = context.resources.getColor(R.color.theme_color)
        } else {
            timeColor = ColorUtils.parseColor("#da433f")
        }

        // ags values count toward showing the line, but bindPenaltyScore builds text only from ets
        // and ps. With only ags present, the line still ends GONE there.
        if (isShow) {
            if (TextUtils.isEmpty(model.ps_A) && TextUtils.isEmpty(model.ps_B) && TextUtils.isEmpty(model.ets_A)
                    && TextUtils.isEmpty(model.ets_B) && TextUtils.isEmpty(model.ags_A) && TextUtils.isEmpty(model.ags_B)) {
                holder.scoreInfoTv?.visibility = View.GONE
            } else {
                bindPenaltyScore(timeColor, holder, model)
            }
        } else {
            holder.scoreInfoTv?.visibility = View.GONE
        }
        // This runs whatever isShow is, so penaltiesTv shows its aggregate score or score_info for
        // any status whenever that data exists.
        bindScoreInfo(timeColor, holder, model)
    }

    /**
     * Builds the display text by adding a space plus the formatted resource string for each
     * complete pair, extra time first, then penalties. It keeps each pair as "(a:b)" too. Example:
     * ets 1/1 and ps 4/3 give "(1:1)" and "(4:3)", which go with timeColor to
     * setSpecifiedTextsColors. A missing pair passes an empty fragment.
     */
    private fun bindPenaltyScore(timeColor: Int, holder: MatchLotteryHolder, model: MatchEntity) {
        var stsStr = ""
        var psStr = ""
        var sts = StringBuilder()
        if (!TextUtils.isEmpty(model.ets_A) && !TextUtils.isEmpty(model.ets_B)) {
            val etsA = model.ets_A
            val etsB = model.ets_B
            sts.append(" ")
            sts.append(String.format(context.resources.getString(R.string.lib_lottery_match_overtime2), etsA, etsB))
            stsStr += "($etsA:$etsB)"
        }
        if (!TextUtils.isEmpty(model.ps_A) && !TextUtils.isEmpty(model.ps_B)) {
            val psA = model.ps_A
            val psB = model.ps_B
            sts.append(" ")
            sts.append(String.format(context.resources.getString(R.string.lib_lottery_match_status_hit_score), psA, psB))
            psStr += "($psA:$psB)"
        }
        // The text is empty only when neither the extra-time pair nor the penalty pair is
        // complete.
        if (!TextUtils.isEmpty(sts.toString())) {
            holder.scoreInfoTv?.visibility = View.VISIBLE
            holder.scoreInfoTv?.text = sts.toString()
            holder.scoreInfoTv?.setSpecifiedTextsColors(sts.toString(), stsStr, psStr, "", timeColor)
        } else {
            holder.scoreInfoTv?.visibility = View.GONE
        }
    }

    /**
     * For soccer, it shows the formatted aggregate score when both ags values exist, and hides the
     * view otherwise. For other sports, it shows score_info and turns the first and last "|" into
     * a divider image. Example: "6-4|3-6|7-5" has three parts, so both bars become images.
     * "a|b|c|d" keeps its middle bar as text. "6-4|3-6" has two parts, so only its single bar is
     * replaced.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindScoreInfo(timeColor: Int, holder: MatchLotteryHolder, model: MatchEntity) {
        if (TextUtils.equals("soccer", model.cmp_type)) {
            var hitscore = ""
            if (!TextUtils.isEmpty(model.ags_A) && !TextUtils.isEmpty(model.ags_B)) {
                val agsA = model.ags_A
                val agsB = model.ags_B
                hitscore = String.format(context.resources.getString(R.string.lib_lottery_match_status_score), agsA, agsB)
            }
            if (TextUtils.isEmpty(hitscore)) {
                holder.penaltiesTv?.visibility = View.GONE
            } else {
                holder.penaltiesTv?.visibility = View.VISIBLE
                holder.penaltiesTv?.text = hitscore
                holder.penaltiesTv?.setTextColor(timeColor)
            }
        } else {
            if (!TextUtils.isEmpty(model.score_info)) {
                // dropLastWhile removes trailing empty parts. So "6-4|" splits to one part and is
                // shown raw, trailing bar included.
                val arrays = model.score_info?.split("|".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                if (arrays?.size ?: 0 == 1) {
                    holder.penaltiesTv?.text = model.score_info
                } else {
                    // 用分隔线图片替换第一个和最后一个"|"
                    val builder = SpannableStringBuilder()
                    builder.append(model.score_info)
                    val drawable = context.resources.getDrawable(R.drawable.ic_match_set_line)
                    // An ImageSpan drawable needs bounds to take up space. Without setBounds it
                    // would draw at zero size.
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                    builder.setSpan(span, model.score_info?.indexOf("|") ?: 0, (model.score_info?.indexOf("|")
                            ?: 0) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Only with more than two parts can the last "|" differ from the first. With
                    // exactly two parts, the first span already covers it.
                    if ((arrays?.size ?: 0) > 2) {
                        val span2 = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                        builder.setSpan(span2, model.score_info?.lastIndexOf("|")
                                ?: 0, (model.score_info?.lastIndexOf("|") ?: 0) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        holder.penaltiesTv?.text = builder
                    } else {
                        holder.penaltiesTv?.text = builder
                    }
                }
                holder.penaltiesTv?.visibility = View.VISIBLE
                holder.penaltiesTv?.setTextColor(timeColor)
            } else {
                holder.penaltiesTv?.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the divider and tags, returns early on a null model, then fills the shared fields. A
     * single status branch follows; it sets scoreTimeTv and calls the helpers in a fixed order.
     * Last come the row click and the fillView decision, which reads the visibilities the helpers
     * just set. A null model leaves every other view as the previous bind left it.
     */
    @SuppressLint("SetTextI18n")
    fun bind(holder: MatchLotteryHolder, model: MatchEntity?, showLine: Boolean) {
        if (showLine) {
            lineTop?.visibility = View.VISIBLE
        } else {
            lineTop?.visibility = View.GONE
        }
        // 赛事标签
        bindTags(holder, model)
        if (model == null) {
            return
        }
        val subTextColor = context.resources.getColor(R.color.lib_score_gray)
        bindZcTag(model)
        holder.teamANameTv?.setTextColor(context.resources.getColor(R.color.lib_score_black))
        holder.teamBNameTv?.setTextColor(context.resources.getColor(R.color.lib_score_black))

        // A non-empty expert avatar shows the streamer head and hides scoreTagIcon. Otherwise
        // scoreTagIcon is visible and shows the video icon when webLivingFlag is the string
        // "true", the animation icon when isAnimationLivingFlag is set, or no image at all.
        if (model.match_expert_live_info != null && !TextUtils.isEmpty(model.match_expert_live_info?.expert_avatar)) {
            holder.scoreTagIcon.visibility = View.GONE
            holder.streamerHeadView.visibility = View.VISIBLE
            holder.streamerHeadView.setup(model.match_expert_live_info)
        } else {
            holder.scoreTagIcon.visibility = View.VISIBLE
            if ("true" == model.webLivingFlag) {
                holder.streamerHeadView.visibility = View.GONE
                holder.scoreTagIcon.setImageDrawable(context.resources.getDrawable(R.drawable.icon_video_living))
            } else if (model.isAnimationLivingFlag) {
                holder.streamerHeadView.visibility = View.GONE
                holder.scoreTagIcon.setImageDrawable(context.resources.getDrawable(R.drawable.icon_animation_living))
            } else {
                holder.streamerHeadView.visibility = View.GONE
                holder.scoreTagIcon.setImageDrawable(null)
            }
        }
        // The expert list is shown only for a non-empty list. A null or empty list hides it.
        if (model.match_expert_live_infos != null) {
            if (!model.match_expert_live_infos.isNullOrEmpty()) {
                holder.expertListView.visibility = View.VISIBLE
                holder.expertListView.setup(model.match_expert_live_infos)
            } else {
                holder.expertListView.visibility = View.GONE
            }
        } else {
            holder.expertListView.visibility = View.GONE
        }

        // 赛事名称部分
        holder.matchNameTv.text = model.competition_name ?: ""
        val nameColor = ColorUtils.parseColor(model.competition_color, subTextColor)
        holder.matchNameTv.setTextColor(nameColor)
        // 比赛时间
        holder.matchTimeTv.text = DateFormatUtil.formatMatchTime(model.start_play)

        // 关注状态
        holder.collectIcon?.isSelected = AppUtils.isMatchFollowed(model.match_id?.toSafeLong())
        // A new listener is made on every bind, so a click always acts on the match bound most
        // recently.
        holder.collectLayout?.setOnClickListener(FollowClick(model))


        // 获取排名的开关
        val settingConfig = AppSettings.getLotterySettingConfig()
        // Ranks are shown when no setting config exists, or when is_rank_show_open is true.
        val isRankShow = settingConfig == null || settingConfig.is_rank_show_open
        // 主队排名/名称
        if (!model.rank_A.isNullOrEmpty() && isRankShow) {
            // Example: rank_A "5" shows "[5]". An empty rank, or the switch turned off, clears the
            // text.
            holder.teamARankingTv?.text = "[" + model.rank_A + "]"
        } else {
            holder.teamARankingTv?.text = ""
        }

        // Cuts long names by screen width as reported by ScreenUtils. At 1080 or wider, names over
        // 8 characters keep 7 and get "..". Narrower screens keep 4 of names over 5. Example:
        // "Barcelona" becomes "Barcelo.." on a wide screen and "Barc.." on a narrow one.
        if (TextUtils.isEmpty(model.team_A_name)) {
            holder.teamANameTv?.text = ""
        } else if (ScreenUtils.getScreenWidth(CoreApp.INSTANCE.getContext()) >= 1080) {
            // The !! cannot fail here because the isEmpty branch above has already caught null.
            if (model.team_A_name!!.length > 8) {
                holder.teamANameTv?.text = "${model.team_A_name?.safeSubstring(0, 7)}.."
            } else {
                holder.teamANameTv?.text = model.team_A_name
            }
        } else {
            if (model.team_A_name!!.length > 5) {
                holder.teamANameTv?.text = "${model.team_A_name?.safeSubstring(0, 4)}.."
            } else {
                holder.teamANameTv?.text = model.team_A_name
            }
        }

        // 客队排名/名称
        if (!model.rank_B.isNullOrEmpty() && isRankShow) {
            holder.teamBRankingTv?.text = "[" + model.rank_B + "]"
        } else {
            holder.teamBRankingTv?.text = ""
        }

        // Team B uses the same empty check and truncation rules as team A.
        if (TextUtils.isEmpty(model.team_B_name)) {
            holder.teamBNameTv?.text = ""
        } else if (ScreenUtils.getScreenWidth(CoreApp.INSTANCE.getContext()) >= 1080) {
            if (model.team_B_name!!.length > 8) {
                holder.teamBNameTv?.text = "${model.team_B_name?.safeSubstring(0, 7)}.."
            } else {
                holder.teamBNameTv?.text = model.team_B_name
            }
        } else {
            if (model.team_B_name!!.length > 5) {
                holder.teamBNameTv?.text = "${model.team_B_name?.safeSubstring(0, 4)}.."
            } else {
                holder.teamBNameTv?.text = model.team_B_name
            }
        }

        // Each branch sets scoreTimeTv, then passes the show flags to the helpers. Playing and
        // Played show the score and the extra-score column. Cancelled and Suspended show cards.
        // Every status except Playing and Played passes true to bindOddsOrTip, so the odds appear
        // instead of the half-time line.
        if (TextUtils.equals(statusFixture, model.status)) {
            holder.scoreTimeTv?.visibility = View.VISIBLE
            holder.scoreTimeTv?.text = context.resources.getString(R.string.lib_lottery_match_fixture)
            holder.scoreTimeTv?.setTextColor(subTextColor)

            // Fixture sets "VS" here in subTextColor rather than calling bindMatchScore(false),
            // which would use the lib_score_gray resource.
            holder.scoreValueTv?.visibility = View.VISIBLE
            holder.scoreValueTv?.text = "VS"
            holder.scoreValueTv?.setTextColor(subTextColor)
            holder.scoreValueTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            holder.scoreValueTv?.paint?.isFakeBoldText = false

            bindScoreColumn(false, holder, model)
            bindYellowRedCards(false, holder, model)
            bindOddsOrTip(holder, model, true)
        } else if (TextUtils.equals(statusPlaying, model.status)) {
            // For non-soccer matches, the time is the period, then the minute with any extra time
            // and an apostrophe. Example: minute_period "Q3", playing_time "8", minute_extra ""
            // gives "Q3 8'". For soccer, intermission == 1 shows the interval text, "PS" shows the
            // penalty text, and otherwise it shows e.g. "45 + 2'". If there is no playing_time,
            // the text holds only what came before it, possibly nothing.
            holder.scoreTimeTv?.visibility = View.VISIBLE
            if (!TextUtils.equals(model.cmp_type, "soccer")) {
                val sb = java.lang.StringBuilder()
                if (!TextUtils.isEmpty(model.minute_period)) {
                    sb.append(model.minute_period).append(" ")
                }
                if (!TextUtils.isEmpty(model.playing_time)) {
                    sb.append(model.playing_time)
                    if (!TextUtils.isEmpty(model.minute_extra)) {
                        sb.append(" + ").append(model.minute_extra)
                    }
                    sb.append("\'")
                }
                holder.scoreTimeTv?.text = sb.toString()
            } else {
                if (model.intermission == 1) {
                    holder.scoreTimeTv?.text = context.getString(R.string.middle_match)
                } else if ("PS" == model.minute_period) {
                    holder.scoreTimeTv?.text = context.getString(R.string.penalty_battle)
                } else {
                    val sb = StringBuilder()
                    if (!TextUtils.isEmpty(model.playing_time)) {
                        sb.append(model.playing_time)
                        if (!TextUtils.isEmpty(model.minute_extra)) {
                            sb.append(" + ").append(model.minute_extra)
                        }
                        sb.append("\'")
                    }
                    holder.scoreTimeTv?.text = sb.toString()
                }
            }
            holder.scoreTimeTv?.setTextColor(context.resources.getColor(R.color.lib_color_bg3))
            bindMatchScore(true, holder, model)
            bindScoreColumn(true, holder, model)
            bindYellowRedCards(true, holder, model)
            bindOddsOrTip(holder, model, false)
        } else if (TextUtils.equals(statusPlayed, model.status)) {
            holder.scoreTimeTv?.visibility = View.VISIBLE
            holder.scoreTimeTv?.text = context.resources.getString(R.string.lib_lottery_match_played)
            holder.scoreTimeTv?.setTextColor(subTextColor)
            bindMatchScore(true, holder, model)
            // Played replaces bindMatchScore's score colour right after that call.
            holder.scoreValueTv?.setTextColor(context.resources.getColor(R.color.aliwx_order_price_color))
            bindScoreColumn(true, holder, model)
            bindYellowRedCards(true, holder, model)
            bindOddsOrTip(holder, model, false)
        } else if (TextUtils.equals(statusPostponed, model.status)) {
            holder.scoreTimeTv?.visibility = View.VISIBLE
            holder.scoreTimeTv?.text = context.resources.getString(R.string.lib_lottery_match_delay)
            holder.scoreTimeTv?.setTextColor(subTextColor)
            bindMatchScore(false, holder, model)
            bindScoreColumn(false, holder, model)
            bindYellowRedCards(false, holder, model)
            bindOddsOrTip(holder, model, true)
        } else if (TextUtils.equals(statusCancelled, model.status)) {
            holder.scoreTimeTv?.visibility = View.VISIBLE
            holder.scoreTimeTv?.text = context.resources.getString(R.string.lib_lottery_match_cancel)
            holder.scoreTimeTv?.setTextColor(subTextColor)
            bindMatchScore(false, holder, model)
            // Cancelled keeps the "VS" text from bindMatchScore(false) but restyles it to gray,
            // unbolded, 17dp. Its cards are still shown.
            holder.scoreValueTv?.setTextColor(subTextColor)
            holder.scoreValueTv?.paint?.isFakeBoldText = false
            holder.scoreValueTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            bindScoreColumn(false, holder, model)
            bindYellowRedCards(true, holder, model)
            bindOddsOrTip(holder, model, true)
        } else if (TextUtils.equals(statusSuspended, model.status)) {
            holder.scoreTimeTv?.visibility = View.VISIBLE
            holder.scoreTimeTv?.text = context.resources.getString(R.string.lib_lottery_match_stop)
            holder.scoreTimeTv?.setTextColor(subTextColor)
            // Suspended shows the score but in gray and not bold. The 17dp size from
            // bindMatchScore stays.
            bindMatchScore(true, holder, model)
            holder.scoreValueTv?.setTextColor(subTextColor)
            holder.scoreValueTv?.paint?.isFakeBoldText = false
            bindScoreColumn(false, holder, model)
            bindYellowRedCards(true, holder, model)
            bindOddsOrTip(holder, model, true)
        } else if (TextUtils.equals(statusUncertain, model.status)) {
            holder.scoreTimeTv?.visibility = View.VISIBLE
            holder.scoreTimeTv?.text = context.resources.getString(R.string.lib_lottery_match_uncertain)
            holder.scoreTimeTv?.setTextColor(subTextColor)
            bindMatchScore(false, holder, model)
            bindScoreColumn(false, holder, model)
            bindYellowRedCards(false, holder, model)
            bindOddsOrTip(holder, model, true)
        } else {
            // For an unknown status, the time slot keeps its space but shows nothing, and
            // everything else is drawn like an unstarted match.
            holder.scoreTimeTv?.visibility = View.INVISIBLE
            bindMatchScore(false, holder, model)
            bindScoreColumn(false, holder, model)
            bindYellowRedCards(false, holder, model)
            bindOddsOrTip(holder, model, true)
        }
        // As with the follow listener, a new listener per bind makes the row click use the current
        // model.
        holder.itemView.setOnClickListener(ParentLayoutClick(context, model))
        // fillView appears only when all six secondary views are GONE, e.g. a fixture with no
        // odds, no zc_tag and no score_info. Some checks read this instance's fields and others
        // read holder's, so these agree with the helpers only when bind is called with this
        // holder.
        if (halfScoreTv?.visibility == View.GONE && scoreInfoTv?.visibility == View.GONE
                && penaltiesTv?.visibility == View.GONE && tagsNumTv.visibility == View.GONE
                && holder.teamAOddsTv?.visibility == View.GONE && holder.teamBOddsTv?.visibility == View.GONE) {
            fillView?.visibility = View.VISIBLE
        } else {
            fillView?.visibility = View.GONE
        }
    }

    /**
     * Checks, in order: the requesting flag, a null model, the network, and a match id that
     * converts to 0. Each failing check returns, and the requesting and network checks show a
     * toast first. Then it toggles the follow. A followed match is removed from the AppUtils store
     * and from FavoriteManager. An unfollowed one is added to both, with a FavModel whose type is
     * empty. Exceptions are printed and ignored. collectIcon's selected state changes only on the
     * next bind.
     */
    inner class FollowClick(var model: MatchEntity?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (requestingFlag.get()) {
                ToastUtils.showToast(context, context.resources.getString(R.string.requsting))
                return
            }
            if (model == null) {
                return
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, context.resources.getString(R.string.please_connect_network))
                return
            }
            val matchId = model?.match_id?.toSafeLong()
            if (model == null || matchId == 0L) {
                return
            }
            try {
                // 已关注则取消关注，否则添加关注
                if (AppUtils.isMatchFollowed(matchId)) {
                    AppUtils.removeFollowedMatch(context, model?.match_id, "")
                    FavoriteManager.unfollowMatch(context, model?.match_id?.toSafeLong() ?: 0)
                } else {
                    val favModel = FavModel()
                    favModel.id = model?.match_id.toString()
                    favModel.type = ""
                    AppUtils.addFollowedMatch(context, model?.match_id, "")
                    FavoriteManager.followMatch(context, favModel)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the same guards as FollowClick. It then asks ARouter to open "/match/TournamentDetail"
     * with the match id as a long under TOURNAMENT_ID_KEY, "anchor" false, "detail_type" 4 and the
     * holder's referrer. It uses the Context passed in rather than the holder's, and it catches
     * and prints any navigation exception.
     */
    inner class ParentLayoutClick(private val mContext: Context, var model: MatchEntity?) : View.OnClickListener {

        override fun onClick(v: View) {
            if (requestingFlag.get()) {
                ToastUtils.showToast(mContext, mContext.resources.getString(R.string.requsting))
                return
            }
            if (model == null) {
                return
            }
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.showToast(mContext, mContext.resources?.getString(R.string.please_connect_network))
                return
            }
            if (model == null || model?.match_id?.toSafeLong() == 0L) {
                return
            }
            try {
                ARouter.getInstance()
                        .build("/match/TournamentDetail")
                        .withBoolean("anchor", false)
                        .withLong("TOURNAMENT_ID_KEY", model?.match_id?.toSafeLong()
                                ?: 0)
                        .withInt("detail_type", 4)
                        .withString("msg_refer", referrer)
                        .navigation(mContext)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
