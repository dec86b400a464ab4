/*
 * Shows the first match of a list as the header of a match card: team names, a title line, and
 * either the start time or the score. setData stores the entity, the expand listener and the stats
 * page, and the click handlers set up in init read them later, so clicks before setData do
 * nothing. A click on the header opens the match url through the scheme router, started from the
 * stats page when one was given and from the context otherwise. The arrow passes the expand
 * request to the listener.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.module.news.R
import com.ralvador.news.IAppPage
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.listener.OnShrinkListener
import com.alvoro.core.DateHelper
import router.SchemeRouter
import java.text.MessageFormat

/**
 * 超级比赛卡片的比赛头部：第一场比赛的对阵和比分（未开赛时为开赛时间）；卡片收起时显示展开箭头
 */
class MatchModuleView : RelativeLayout {

    private var entity: MatchEntity? = null
    private var mStatPage: IAppPage? = null
    private var onShrinkListener: OnShrinkListener? = null
    private var teamAName: TextView? = null
    private var teamBName: TextView? = null
    private var status: TextView? = null
    private var point: TextView? = null
    private var arrow: ImageView? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.super_match_module_layout, this)
        teamAName = findViewById(R.id.fs_a_name)
        teamBName = findViewById(R.id.fs_b_name)
        status = findViewById(R.id.status)
        point = findViewById(R.id.point)
        arrow = findViewById(R.id.super_match_down)
        // The arrow shows only while the card is shrunk; it expands the card again.
        arrow?.setOnClickListener {
            onShrinkListener?.superMatchDown()
        }
        setOnClickListener {
            // Clicks before any data is set, or on a match without url, do nothing.
            val url = entity?.url
            if (TextUtils.isEmpty(url)) {
                return@setOnClickListener
            }
            // A null intent from the router, such as for a url it cannot resolve, also ends the
            // click.
            val intent = SchemeRouter.router.getIntent(context, url) ?: return@setOnClickListener
            // Starting through the stats page, when one is set, routes the launch through that
            // page instead of the bare context.
            if (mStatPage != null) {
                mStatPage?.startActivity(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * @param list : 数据，取第一条
     * @param onShrinkListener : 展开的监听
     * @param statPage : 统计页面
     */
    fun setData(list: List<MatchEntity?>?, onShrinkListener: OnShrinkListener?, statPage: IAppPage?) {
        this.onShrinkListener = onShrinkListener
        this.mStatPage = statPage
        // Only the first entry is used. A null or empty list, or a null first entry, hides the
        // header and clears the stored entity so clicks do nothing.
        val entity = list?.firstOrNull()
        this.entity = entity
        if (entity == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        teamAName?.text = shortName(entity.team_A_name)
        teamBName?.text = shortName(entity.team_B_name)
        // match_title is preferred; competition_name is used when it is empty.
        status?.text = if (!TextUtils.isEmpty(entity.match_title)) entity.match_title else entity.competition_name
        // "Fixture" shows the formatted start_play time; "Playing", "Played" and "Suspended" show
        // the scores, for example "2   -   1"; any other status shows only the dash.
        point?.text = when (entity.status) {
            "Fixture" -> DateHelper.INSTANCE.formatStartTime(entity.start_play)
            "Playing", "Played", "Suspended" -> MessageFormat.format("{0}   -   {1}", getScore(entity.fs_A), getScore(entity.fs_B))
            else -> "   -   "
        }
    }

    fun setArrowVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden arrow takes no space in the layout.
        arrow?.visibility = if (visible) VISIBLE else GONE
    }

    /** Names longer than 8 characters are cut to 8 and get "...", as in MatchModuleView2. */
    private fun shortName(name: String?): String? {
        return if (name != null && name.length > 8) name.substring(0, 8) + "..." else name
    }

    private fun getScore(score: String?): String {
        // An empty or null score shows as 0, so a started match with no scores reads "0   -   0".
        return if (TextUtils.isEmpty(score)) "0" else score!!
    }
}
