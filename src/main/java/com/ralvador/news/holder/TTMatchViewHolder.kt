/*
 * Renders a list of match entities as rows inside the holder's root ViewGroup and rebuilds every
 * row on each refresh. setMatches replaces the stored list with the incoming one. It rejects the
 * whole list if any incoming match is older than the stored copy. updateMatches copies live score
 * fields from one newer entity into the stored entity with the same match_id. Both then call
 * refreshViews, which clears the root and stacks, in order, a thick band, program rows, an
 * optional full-width match, paired matches and a bottom band.
 */
package com.ralvador.news.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.CoreApp
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.EventTrackingUtil
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.view.NewsDoubleMatchView
import com.ralvador.news.view.NewsSingleMatchView
import com.renvato.core.R
import com.umeng.analytics.MobclickAgent
import router.SchemeRouter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class TTMatchViewHolder(view: ViewGroup, context: Context, tabId: Long, refer: String) :
    RecyclerView.ViewHolder(view) {
    /**
     * Set once by initFields from the constructor arguments; every divider and row is added to
     * rootView.
     */
    private var rootView: ViewGroup? = null
    private var context: Context? = null
    private var tabId: Long? = null
    private var refer: String? = null
    private var placeholderView: View? = null
    /**
     * Entities last accepted by setMatches; updateMatches changes its elements in place rather
     * than replacing them.
     */
    private val matchList: MutableList<MatchEntity>? = ArrayList()
    /**
     * Parses start_play as UTC. localFormat has no zone set, so it prints in the device zone: a
     * 12:00 UTC start shows as "20:00" at UTC+8.
     */
    private val utcFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val localFormat = SimpleDateFormat("HH:mm", Locale.getDefault())


    /**
     * Returns false as soon as an incoming entity shares a match_id with a stored one but has a
     * smaller timestamp. Equal timestamps and an empty stored list both pass. With stored
     * timestamp 100, incoming 99 fails and incoming 100 passes.
     */
    private fun isOrderValid(matchListThread: List<MatchEntity>): Boolean {
        if (matchList.isNullOrEmpty().not()) {
            val size = matchList?.size ?: 0
            val newSize = matchListThread.size
            for (newIndex in 0 until newSize) {
                val matchEntity = matchListThread.getOrNull(newIndex) ?: continue
                for (oldIndex in 0 until size) {
                    val oldMatchEntity = matchList?.getOrNull(oldIndex) ?: continue
                    if (matchEntity.match_id == oldMatchEntity.match_id) {
                        if (matchEntity.timestamp < oldMatchEntity.timestamp) {
                            // order: 设置无效
                            return false
                        }
                    }

                }
            }
        }
        return true
    }


    /**
     * 设置两场比赛的上下间隔
     */
    private fun addThinDivider() {
        val rootView = rootView ?: return
        // A 0.5dp full-width line placed before each program row's successor and before each pair
        // of matches.
        val decor = View(rootView.context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(rootView.context, 0.5f)
        )
        decor.layoutParams = params
        rootView.context?.resources?.let {
            decor.setBackgroundColor(it.getColor(R.color.v7_background_color2))
        }
        this.rootView?.addView(decor)
    }


    /**
     * 设置两场比赛一行 的上下间隔
     */
    private fun addTopDivider() {
        val rootView = rootView ?: return
        // A 7dp band added once after all rows, as the block's bottom spacing.
        val decor = View(rootView.context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(rootView.context, 7f)
        )
        rootView.context?.resources?.let {
            decor.setBackgroundColor(it.getColor(R.color.listview_divider_color2))
        }
        decor.layoutParams = params
        this.rootView?.addView(decor)
    }



    /**
     * 上面实心的框
     */
    private fun addThickDivider() {
        val rootView = rootView ?: return
        // A 3dp band added first on every non-empty refresh, above all rows.
        val decor = View(rootView.context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(rootView.context, 3f)
        )
        rootView.context?.resources?.let {
            decor.setBackgroundColor(it.getColor(R.color.v7_background_color1))
        }
        decor.layoutParams = params
        this.rootView?.addView(decor)
    }


    /**
     * 往布局中添加两场比赛
     *
     * @param container        父布局
     * @param matchEntityQueue 比赛数据列表，会删除已经取出的元素，此方法结束后，结合size一定要跟之前的不一样
     */
    private fun addPairRows(container: ViewGroup?, matchEntityQueue: MutableList<MatchEntity>) {

        // Consumes two entries per pass, so the queue must hold an even count, or the second
        // next() throws NoSuchElementException. refreshViews ensures this by removing one entry
        // when the count is odd. Each remove() must directly follow its next(), because the
        // iterator forbids removing twice per element.
        val iterator = matchEntityQueue.iterator()
        while (iterator.hasNext()) {
            // Goes to rootView rather than container. This only lines up because refreshViews
            // passes rootView as the container.
            addThinDivider()
            val matchEntityLeft = iterator.next()
            iterator.remove()
            val matchEntityRight = iterator.next()
            iterator.remove()
            val doubleRowView = createDoubleRow(container, matchEntityLeft, matchEntityRight)
            container?.addView(doubleRowView)
        }
    }

    /**
     * 创建两场比赛的View
     */
    private fun createDoubleRow(
        container: ViewGroup?,
        matchEntityLeft: MatchEntity?,
        matchEntityRight: MatchEntity?
    ): View {
        // attachToRoot is false so the parent's layout params apply while the caller decides when
        // to add the view.
        val doubleRowView = LayoutInflater.from(context).inflate(R.layout.news_game_list_double_cards, container, false)
        // tabId is assigned in init, so the non-null assertion holds for any constructed holder.
        doubleRowView.findViewById<NewsDoubleMatchView>(R.id.left).setupData(matchEntityLeft, tabId!!, refer)
        doubleRowView.findViewById<NewsDoubleMatchView>(R.id.right).setupData(matchEntityRight, tabId!!, refer)
        return doubleRowView
    }


    private fun addProgramRow(container: ViewGroup?, matchEntity: MatchEntity?) {
        // Nothing is added when either argument is null.
        if (container == null) return
        if (matchEntity == null) return
        //复用 news_show
        val imageTextRow = LayoutInflater.from(context).inflate(R.layout.news_show, null)

        val programViewHolder = NewsViewHolders.ShowViewHolder(imageTextRow)
        programViewHolder.logoView.setImageURI(AppUtils.toUri(matchEntity.program_logo))
        programViewHolder.summaryView.text = matchEntity.program_summary
        val title = matchEntity.program_name
        // The title and badges depend on status. "Playing" gets the live prefix and highlight
        // color. "Played" shows the played marker. "Fixture" gets a local start-time prefix and
        // shows the web-live badge only when webLivingFlag is "true". Any other status shows the
        // played marker and the pending suffix.
        if ("Playing" == matchEntity.status) {
            programViewHolder.playedView.visibility = View.GONE
            programViewHolder.webLiveView.visibility = View.GONE
            programViewHolder.titleView.text = "正在直播：$title"
            programViewHolder.titleView.setTextColor(container.context.resources.getColor(R.color.lib_color_bg3))
        } else if ("Played" == matchEntity.status) {
            programViewHolder.playedView.visibility = View.VISIBLE
            programViewHolder.webLiveView.visibility = View.GONE
            programViewHolder.titleView.text = title
            programViewHolder.titleView.setTextColor(container.context.resources.getColor(R.color.lib_color_font2))
        } else if ("Fixture" == matchEntity.status) {
            // Keeps the raw start_play text if parsing fails, so the title still shows something.
            var startTime = matchEntity.start_play
            programViewHolder.playedView.visibility = View.GONE
            try {
                // The zone is set on every call because the formatter is shared across calls.
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = utcFormat.parse(matchEntity.start_play)
                startTime = localFormat.format(date.time)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            programViewHolder.titleView.text = "$startTime $title"
            programViewHolder.titleView.setTextColor(container.context.resources.getColor(R.color.lib_color_font2))
            if ("true" == matchEntity.webLivingFlag) {
                programViewHolder.webLiveView.visibility = View.VISIBLE
            } else {
                programViewHolder.webLiveView.visibility = View.GONE
            }
        } else {
            programViewHolder.playedView.visibility = View.VISIBLE
            programViewHolder.webLiveView.visibility = View.GONE
            programViewHolder.titleView.text = "$title (待定)"
            programViewHolder.titleView.setTextColor(container.context.resources.getColor(R.color.lib_color_font2))
        }

        imageTextRow.setOnClickListener(MatchClickListener(matchEntity))
        imageTextRow.setBackgroundResource(R.drawable.news_item_selector_bg)
        container.addView(imageTextRow)
    }

    /**
     * Reports the click to analytics and the event tracker first. It then opens live_scheme
     * through SchemeRouter when that field is non-empty, and does nothing if no intent is built.
     * Otherwise it calls ShareHelper.openMatch, and both remaining branches make the identical
     * call.
     */
    private inner class MatchClickListener(var match: MatchEntity?) : View.OnClickListener {
        override fun onClick(v: View) {
            MobclickAgent.onEvent(CoreApp.getAppContext(), "main_headline_matchmodule_click")
            // 事件上报 live
            EventTrackingUtil.reportClick("${match?.match_id}", "$tabId", "live", "common")

            if (!TextUtils.isEmpty(match?.live_scheme)) {
                val intent = SchemeRouter.getInstance().buildIntent(context, match?.live_scheme)
                if (intent != null) {
                    context?.startActivity(intent)
                }
            } else if ("program" == match?.relate_type) {
                ShareHelper.openMatch(context, match, refer, match?.competition_id)
            } else {
                ShareHelper.openMatch(context, match, refer, match?.competition_id)
            }
        }

    }


    /**
     * Property initializers and init blocks run in declaration order. The null initializers above
     * therefore run before initFields assigns the real values, so moving this block above them
     * would let those initializers overwrite the values.
     */
    init {
        initFields(view, context, tabId, refer)
    }

    private fun initFields(view: ViewGroup, context: Context, tabId: Long, refer: String) {
        this.rootView = view
        this.refer = refer
        this.tabId = tabId
        this.context = context
    }

    /**
     * Only stored and returned here; no rendering step in this class reads it.
     */
    fun getPlaceholderView(): View? {
        return placeholderView
    }

    /**
     * Only the first incoming entity is considered, and nothing happens if either list is empty.
     * The first stored entity with the same match_id and a strictly greater incoming timestamp
     * gets the score, time and status fields. For example, stored 100 with incoming 105 is copied
     * and becomes 105, and a later 103 is then ignored.
     */
    fun updateMatches(matchListThread: List<MatchEntity>?) {
        if (matchListThread.isNullOrEmpty()) return
        matchListThread.getOrNull(0) ?: return
        if (matchList.isNullOrEmpty()) return
        matchList?.getOrNull(0) ?: return
        val size = matchList?.size ?: 0
        val newMatchEntity = matchListThread.getOrNull(0) ?: return
        for (position in 0 until size) {
            val oldMatchEntity = matchList?.getOrNull(position) ?: continue
            if (newMatchEntity.match_id == oldMatchEntity.match_id) {
                if (newMatchEntity.timestamp > oldMatchEntity.timestamp) {
                    // order: 设置有效 更新比分
                    oldMatchEntity.fs_A = newMatchEntity.fs_A
                    oldMatchEntity.fs_B = newMatchEntity.fs_B
                    oldMatchEntity.playing_time = newMatchEntity.playing_time
                    oldMatchEntity.status = newMatchEntity.status
                    oldMatchEntity.minute_extra = newMatchEntity.minute_extra
                    oldMatchEntity.minute_period = newMatchEntity.minute_period
                    oldMatchEntity.timestamp = newMatchEntity.timestamp
                    refreshViews()
                    return
                }
            }

        }
    }


    // showBottomDivider is not used
    fun setMatches(matchListThread: List<MatchEntity>?, showBottomDivider: Boolean) {
        // An empty or null list clears a non-empty stored list and redraws. If the stored list is
        // already empty, nothing is done.
        if (matchListThread.isNullOrEmpty()) {
            if (matchList?.isNullOrEmpty()?.not() == true) {
                matchList?.clear()
                refreshViews()
            }
            return
        }
        // A rejected list leaves both matchList and the current views unchanged.
        if (!isOrderValid(matchListThread)) {
            // order: 设置无效
            return
        }
        matchList?.clear()
        matchList?.addAll(matchListThread)
        refreshViews()
    }

    fun setPlaceholderView(placeholderView: View?) {
        this.placeholderView = placeholderView
    }

    fun refreshViews() {
        // Clearing first keeps repeated refreshes from stacking rows. An empty list leaves the
        // root with no children, not even dividers.
        rootView?.removeAllViews()
        if (matchList.isNullOrEmpty()) return
        addThickDivider()
        val size = matchList?.size ?: 0

        when {
            // A single entry gets no thin dividers. It becomes a program row or a full-width match
            // depending on relate_type.
            size == 1 -> {
                val matchEntity = matchList?.get(0)
                if (TextUtils.equals(matchEntity?.relate_type, "program")) {
                    addProgramRow(rootView, matchEntity)
                } else {
                    val singleRowView = LayoutInflater.from(context).inflate(R.layout.news_game_list_single, rootView, false)
                    (singleRowView as NewsSingleMatchView).setupView(matchEntity, tabId.toString(), refer)
                    rootView?.addView(singleRowView)
                }

            }

            else -> {
                // 剩余比赛
                val queue = ArrayList(matchList)

                // Works on a copy, so removing entries does not shrink matchList.
                val queueIter = queue.iterator()
                while (queueIter.hasNext()) {
                    val next = queueIter.next()
                    // Program entries render first, each followed by a thin line, whatever their
                    // position in the list. They are then removed so only matches remain. If every
                    // entry is a program, the method returns before the bottom band is added.
                    if (TextUtils.equals("program", next?.relate_type)) {
                        addProgramRow(rootView, next)
                        addThinDivider()
                        queueIter.remove()
                    }
                }

                // 剩余的比赛队列  剩余比赛就没有了   用了节目单 刷新
                if (queue.isNullOrEmpty()) return

                // With 5 matches left, the first gets a full-width row and the other 4 form 2
                // pairs. With 4 left, all form pairs.
                if (queue.size % 2 == 1) { // 刚好是奇数
                    val singleRowView = LayoutInflater.from(context).inflate(R.layout.news_game_list_single, rootView, false)
                    (singleRowView as NewsSingleMatchView).setupView(queue.getOrNull(0), tabId.toString(), refer)
                    rootView?.addView(singleRowView)
                    // Dropping the single-row entry leaves the even count that addPairRows
                    // requires.
                    queue.removeAt(0)
                }
                // 如果最少两场比赛，显示
                if (queue.isNotEmpty()) {
                    // 显示两场比赛的样式
                    addPairRows(rootView, queue)
                }
            }
        }
        // Reached only when the list has one entry or when at least one non-program match remains.
        addTopDivider()
    }
}
