/*
 * load fills model, the position slots, the default formation and tactic and the price tabs, then
 * loads the first tab's market. Tapping a tab reloads market. Tapping a market row calls pick,
 * which changes the selected slot object in positions in place when the budget allows; showChoices
 * then redraws the title names, the budget and the position strip. save posts the formation, the
 * tactic and the player ids with the same query as load. onCreate sets RESULT_CANCEL first, and
 * only a successful post replaces it with RESULT_SAVED.
 */
package com.ralvador.group

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ralvador.core.CoreApp
import com.ralvador.group.adapter.BattlePkPlayerTitleAdapter
import com.ralvador.group.adapter.BattlePkPlayerTitlePriceAdapter
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.news.BaseActivity
import com.ralvador.news.databinding.ViewTitlebarBattlePkBinding
import com.ralvador.news.model.BattleFormationModel
import com.ralvador.news.model.TeamAndPlayerListModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtil
import com.ralvador.news.view.BattleDialog

/**
 * The tactics manager: edits the lineup for a PK. The server gives
 * the current line-up (one player per position), the formations and tactics to choose from (shown
 * in the battle title bar, [ViewTitlebarBattlePkBinding], and picked on [BattleDialog]'s wheel), the
 * price tabs of the market and the budget; a position is picked on the position strip, a player
 * for it from the market list of the chosen price tab, as long as the budget allows. Saving posts
 * the line-up. It answers its caller with [RESULT_SAVED] when the lineup changed, [RESULT_CANCEL]
 * when left unchanged.
 */
class BattlePkEditActivity : BaseActivity() {

    private var model: TeamAndPlayerListModel? = null
    /**
     * The line-up slots from the server, in position order; pick changes their fields in place,
     * and save sends their player ids in this order.
     */
    private var positions: List<TeamAndPlayerListModel.PlayersEntity> = emptyList()
    /**
     * The players of the chosen price tab. Each market reply replaces the whole list; it is empty
     * before the first reply.
     */
    private var market: List<TeamAndPlayerListModel.PlayersEntity> = emptyList()
    /**
     * The index of the selected slot in positions; it starts at the first slot and never goes
     * below 0.
     */
    private var position = 0
    /**
     * The server's default, else its first offer, else null; save sends its id.
     */
    private var formation: BattleFormationModel? = null
    private var tactical: BattleFormationModel? = null
    private var titleAdapter: BattlePkPlayerTitleAdapter? = null
    private var priceAdapter: BattlePkPlayerTitlePriceAdapter? = null
    private var marketList: RecyclerView? = null
    private var budgetView: TextView? = null
    private var titleView: DeprecatedTitleView? = null
    private var empty: TextView? = null
    /**
     * The time suffix keeps this tag apart from other instances' tags, so onDestroy cancels only
     * this screen's requests.
     */
    private val requestTag = "BattlePkEditActivity" + System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battle_pk_edit)
        // This is set first, so leaving by back, by the left button or after a failed save answers
        // RESULT_CANCEL; only a successful save overrides it.
        setResult(RESULT_CANCEL)
        val title = ViewTitlebarBattlePkBinding.bind(findViewById(R.id.titlebar_layout))
        titleView = title.titleView
        title.titleView.setTitle(getString(R.string.lineup_title))
        title.titleView.setLeftButton(R.drawable.return_btn_style)
        title.titleView.setRightButton(getString(R.string.lineup_save))
        title.titleView.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() = finish()
            // The right button ("save") posts the line-up; the left button leaves with the result
            // already set.
            override fun onRightClick() = save()
        })
        title.titleView.setBattleTitleViewListener(object : DeprecatedTitleView.BattleTitleViewListener {
            // The formation and tactics names in the battle title bar each open the wheel for
            // their kind.
            override fun onFormationClick() = choose(true)
            override fun onTacticsClick() = choose(false)
        })
        budgetView = findViewById(R.id.budget)
        empty = findViewById(R.id.empty_layout)
        val titles = findViewById<RecyclerView>(R.id.position_list)
        titles.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // A tap on the position strip selects that slot; -1, for a view that is no longer
        // attached, becomes 0, the first slot.
        titleAdapter = BattlePkPlayerTitleAdapter(this) { v ->
            position = titles.getChildAdapterPosition(v).coerceAtLeast(0)
            titleAdapter?.notifyCheck(position)
        }
        titles.adapter = titleAdapter
        val prices = findViewById<RecyclerView>(R.id.price_list)
        prices.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // A tap on a price tab checks it and loads its market. An index outside model.league, or
        // any tap before load, does nothing.
        priceAdapter = BattlePkPlayerTitlePriceAdapter(this) { v ->
            val index = prices.getChildAdapterPosition(v)
            val tab = model?.league?.getOrNull(index) ?: return@BattlePkPlayerTitlePriceAdapter
            priceAdapter?.notifyCheck(index, false)
            // A tab without a url only changes which tab is checked, and the market keeps the
            // previous players.
            tab.url?.let { loadMarket(it) }
        }
        prices.adapter = priceAdapter
        val marketList = findViewById<RecyclerView>(R.id.list)
        marketList.layoutManager = LinearLayoutManager(this)
        marketList.adapter = MarketAdapter()
        this.marketList = marketList
        load()
    }

    /**
     * The query shared by load and save; each missing extra becomes an empty value, for example
     * from=&group_id=12&topic_id=&game_id=&type=.
     */
    private fun query(): String = "from=${intent.getStringExtra(EXTRA_FROM) ?: ""}&group_id=${intent.getStringExtra(EXTRA_GROUP_ID) ?: ""}" +
        "&topic_id=${intent.getStringExtra(EXTRA_TOPIC_ID) ?: ""}&game_id=${intent.getStringExtra(EXTRA_GAME_ID) ?: ""}" +
        "&type=${intent.getStringExtra(EXTRA_TYPE) ?: ""}"

    private fun load() {
        HttpClient.get("${ApiConfig.Endpoints.BASE_URL}/v2/fmpk/lineup?${query()}")
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(requestTag)
            .converter(GsonConverter(object : TypeToken<TeamAndPlayerListModel>() {}))
            .enqueue(object : ResponseListener<TeamAndPlayerListModel>() {
                override fun onResponse(response: NetworkResponse<TeamAndPlayerListModel>) {
                    // A reply without a body takes the error path and shows the failure text.
                    val body = response.body() ?: return onError(response)
                    model = body
                    // When players is absent the list is empty, so pick finds no slot and the
                    // line-up is worth 0.
                    positions = body.players.orEmpty()
                    formation = body.default_formation ?: body.formation?.firstOrNull()
                    tactical = body.default_tactical ?: body.tactical?.firstOrNull()
                    titleAdapter?.setData(positions)
                    priceAdapter?.setData(body.league, false)
                    empty?.visibility = View.GONE
                    // Draws the defaults and the budget before any market arrives.
                    showChoices()
                    // The first tab's market loads at once. With no tabs, or a first tab without a
                    // url, the market stays empty.
                    body.league?.firstOrNull()?.url?.let { loadMarket(it) }
                }

                override fun onError(response: NetworkResponse<TeamAndPlayerListModel>) {
                    // Only the empty view's text changes. model stays null, so choose returns at
                    // once and moneyLeft counts a budget of 0.
                    empty?.setText(R.string.load_failed_pull_retry)
                }
            })
    }

    private fun loadMarket(url: String) {
        // A relative link gets the base URL in front, for example "/x" becomes BASE_URL + "/x"; a
        // link starting with "http" is used as it is.
        HttpClient.get(if (url.startsWith("http")) url else ApiConfig.Endpoints.BASE_URL + url)
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(requestTag)
            .converter(GsonConverter(object : TypeToken<TeamAndPlayerListModel>() {}))
            .enqueue(object : ResponseListener<TeamAndPlayerListModel>() {
                override fun onResponse(response: NetworkResponse<TeamAndPlayerListModel>) {
                    // A reply without a body, or without feedlist, empties the list.
                    market = response.body()?.feedlist.orEmpty()
                    marketList?.adapter?.notifyDataSetChanged()
                }
            })
    }

    /** The wheel of formations (or tactics) the server offers, on the current one; confirm takes the chosen. */
    private fun choose(isFormation: Boolean) {
        // The formations or tactics come from the loaded model; when none are offered, or before
        // load, no wheel opens.
        val choices = (if (isFormation) model?.formation else model?.tactical).orEmpty()
        if (choices.isEmpty()) return
        val current = if (isFormation) formation else tactical
        val dialog = object : BattleDialog(this, choices, isFormation) {
            override fun onConfirm(model: BattleFormationModel?) {
                // The choice goes into the matching field, and the title names and budget are
                // redrawn.
                if (isFormation) formation = model else tactical = model
                showChoices()
            }
        }
        dialog.show()
        // The wheel starts on the current choice, found by id. When that choice is not among the
        // offers (index -1), it starts on the first.
        dialog.setCurrentItem(choices.indexOfFirst { it.id == current?.id }.coerceAtLeast(0))
    }

    /** The money left: the budget less what the line-up's players are worth. */
    private fun moneyLeft(): Int = (model?.money ?: 0) - positions.sumOf { it.player_worth }

    /**
     * Redraws everything that depends on the choices: both title names, the budget text from
     * moneyLeft, and the position strip for changed slot names.
     */
    private fun showChoices() {
        titleView?.setBattleTitleName(true, formation?.type)
        titleView?.setBattleTitleName(false, tactical?.type)
        budgetView?.text = getString(R.string.lineup_budget, moneyLeft())
        titleAdapter?.notifyDataSetChanged()
    }

    /** Puts player into the chosen position, when the budget still allows it after the swap. */
    private fun pick(player: TeamAndPlayerListModel.PlayersEntity) {
        // With no slot at the selected index, for example when no players loaded, the tap does
        // nothing.
        val slot = positions.getOrNull(position) ?: return
        // The swap frees the slot's worth and spends the new player's. With a budget of 100 and a
        // line-up worth 90 (this slot 20), money left is 10; a player worth 30 gives 10 + 20 - 30
        // = 0 and is allowed, while a player worth 31 gives -1 and is refused.
        if (moneyLeft() + slot.player_worth - player.player_worth < 0) {
            ToastUtil.show(this, getString(R.string.lineup_over_budget))
            return
        }
        // The slot keeps its place in positions but takes the player's id, name, avatar and worth;
        // location_title is set to the player's name as well.
        slot.player_id = player.player_id
        slot.player_name = player.player_name
        slot.player_avator = player.player_avator
        slot.player_worth = player.player_worth
        slot.location_title = player.player_name
        showChoices()
    }

    private fun save() {
        // Posts with the same query as load. formation and tactical go as ids, or null when none
        // is chosen. players goes as the slot ids joined by commas in slot order, with a missing
        // id left as an empty entry, for example "7,,12".
        val request = HttpClient.post("${ApiConfig.Endpoints.BASE_URL}/v2/fmpk/lineup/save?${query()}")
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .param("formation", formation?.id?.toString())
            .param("tactical", tactical?.id?.toString())
            .param("players", positions.joinToString(",") { it.player_id ?: "" })
        request.tag(requestTag).converter(StringConverter()).enqueue(object : ResponseListener<String>() {
            // Any successful reply answers RESULT_SAVED and closes the screen; the reply body is
            // not read.
            override fun onResponse(response: NetworkResponse<String>) {
                setResult(RESULT_SAVED)
                finish()
            }

            override fun onError(response: NetworkResponse<String>) {
                // On failure the screen stays open with the edits kept, so the user can save
                // again.
                ToastUtil.show(this@BattlePkEditActivity, getString(R.string.request_failed))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every request still pending under this screen's tag.
        HttpClient.cancel(requestTag)
    }

    /** The market's players of the chosen price tab: name and worth; a tap picks one. */
    private inner class MarketAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Rows are built in code: a TextView that fills the row's width and wraps its height, with
         * fixed pixel padding.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            text.setPadding(36, 28, 36, 28)
            text.gravity = Gravity.CENTER_VERTICAL
            text.setTextColor(Color.parseColor("#222222"))
            text.layoutParams = RecyclerView.LayoutParams(-1, -2)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
            val player = market[index]
            // A market entry may carry name instead of player_name, and the empty check takes
            // whichever one is set.
            val name = if (TextUtils.isEmpty(player.player_name)) player.name else player.player_name
            (holder.itemView as TextView).text = getString(R.string.lineup_player, name, player.player_worth)
            // Each bind sets a new listener for the bound player, so a recycled row picks the
            // player it now shows.
            holder.itemView.setOnClickListener { pick(player) }
        }

        override fun getItemCount(): Int = market.size
    }

    companion object {
        /** The lineup was saved: the caller reloads. */
        const val RESULT_SAVED = 1
        /** Left without saving: the caller stays as it was. */
        const val RESULT_CANCEL = 2
        /**
         * The extra keys that newIntent writes and query reads back.
         */
        const val EXTRA_FROM = "from"
        const val EXTRA_GROUP_ID = "groupId"
        const val EXTRA_TOPIC_ID = "topicId"
        const val EXTRA_GAME_ID = "gameId"
        const val EXTRA_TYPE = "type"

        /**
         * Builds the intent with all five extras; null values become empty values in the query.
         * The caller must start it for a result to receive RESULT_SAVED or RESULT_CANCEL.
         */
        @JvmStatic
        fun newIntent(context: Context, from: String?, groupId: String?, topicId: String?, gameId: String?,
                      type: String?): Intent {
            val intent = Intent(context, BattlePkEditActivity::class.java)
            intent.putExtra(EXTRA_FROM, from)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            intent.putExtra(EXTRA_TOPIC_ID, topicId)
            intent.putExtra(EXTRA_GAME_ID, gameId)
            intent.putExtra(EXTRA_TYPE, type)
            return intent
        }
    }
}
