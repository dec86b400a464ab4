/*
 * Shows the PK league as one paged list. onCreate builds the adapter over the shared rows list,
 * registers on the EventBus and loads the first page. load resolves the path and passes the parsed
 * page, or null on error, to show. On the first page, show rebuilds the header rows. On every page
 * it appends table rows and stores the next page's URL, which the adapter's load-more callback
 * feeds back into load. A LeagueEvent of type 1 repeats the first-page load. onDestroy unregisters
 * and cancels the tagged requests.
 */
package com.ralvador.group

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ralvador.core.CoreApp
import com.ralvador.group.adapter.LeagueAdapter
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.library.ui.view.SimpleBackTitleView
import com.ralvador.news.BaseActivity
import com.ralvador.news.model.gson.LeagueDataModel
import com.ralvador.news.model.gson.NewLeagueModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.util.UserProfileNavigator
import de.greenrobot.event.EventBus
import router.SchemeRouter

/**
 * The PK league's home, opened from the league's first-visit page: the user's level and its
 * progress, the start-PK button with the PKs left today, the rankings' title and the league table
 * page by page. Screens that end a league match post a [LeagueEvent] so that the league reloads.
 */
class PKLeagueActivity : BaseActivity() {

    /** Posted on the EventBus when a league match ends or is left; type 1 asks for a reload. */
    class LeagueEvent(val type: Int)

    private val rows = ArrayList<LeagueDataModel>()
    private var adapter: LeagueAdapter? = null
    private var list: RecyclerView? = null
    private var empty: TextView? = null
    private var nextUrl: String? = null
    /**
     * The tag is unique per instance and is cancelled in onDestroy.
     */
    private val requestTag = "PKLeagueActivity" + System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arena_detail)
        val titleView = findViewById<SimpleBackTitleView>(R.id.simple_title_view)
        titleView.setText(getString(R.string.league_title))
        titleView.setListener(object : SimpleBackTitleView.SimpleBackTitleListener {
            override fun onBackClick() = finish()
            override fun onTextClick() {}
            override fun onTitleClick() {}
        })
        val list = findViewById<RecyclerView>(R.id.list)
        val layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        // Row clicks map the clicked view back to its adapter position. The second listener sends
        // a user who needs to log in to the login screen. Any other user gets a "type_league" PK
        // with no group or topic id.
        val adapter = LeagueAdapter(this, rows, View.OnClickListener { v -> onRowClick(list.getChildAdapterPosition(v)) },
            View.OnClickListener {
                if (AppUtils.needLogin(this)) {
                    SchemeRouter.startActivity(this, Intent(this, ShareHelper.getLoginActivityClass()), scheme)
                } else {
                    PKStartActivity.start(this, null, null, "type_league")
                }
            }, scheme, resources.displayMetrics.widthPixels)
        // Load-more stays off until show learns that a next page exists.
        adapter.setLoadMoreEnable(false)
        list.adapter = adapter
        // The callback does nothing once nextUrl is null.
        adapter.setLoadMore(list, layoutManager) { nextUrl?.let { load(it, false) } }
        this.adapter = adapter
        this.list = list
        empty = findViewById(R.id.empty_layout)
        EventBus.getDefault().register(this)
        load(FIRST_PATH, true)
    }

    /** A league row opens its player; the rankings' title opens the PK ranking. */
    private fun onRowClick(position: Int) {
        // getChildAdapterPosition returns -1 for a view that is no longer bound, and getOrNull
        // turns that, or any out-of-range position, into a silent return. Other view types are
        // ignored.
        val item = rows.getOrNull(position) ?: return
        when (item.viewType) {
            LeagueDataModel.ViewType.TAG_RANKINGS -> ExpertRankingActivity.launchWithJumpPk(this, true, scheme)
            // A DATA row without an id opens nothing.
            LeagueDataModel.ViewType.DATA -> if (!TextUtils.isEmpty(item.id)) {
                UserProfileNavigator.navigate(this, item.username, null, item.id, item.avatar, scheme)
            }
        }
    }

    private fun load(path: String, first: Boolean) {
        // Absolute next-page URLs, http or https, are used as they come. A relative path such as
        // FIRST_PATH gets BASE_URL prefixed.
        val url = if (path.startsWith("http")) path else ApiConfig.Endpoints.BASE_URL + path
        HttpClient.get(url)
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(requestTag)
            .converter(GsonConverter(object : TypeToken<NewLeagueModel>() {}))
            .enqueue(object : ResponseListener<NewLeagueModel>() {
                override fun onResponse(response: NetworkResponse<NewLeagueModel>) = show(response.body(), first)
                // An error is handled exactly like a reply with no body.
                override fun onError(response: NetworkResponse<NewLeagueModel>) = show(null, first)
            })
    }

    /** The first page: my level and start rows from "my", the rankings' title, then the table. */
    private fun show(model: NewLeagueModel?, first: Boolean) {
        val adapter = adapter ?: return
        if (model == null) {
            adapter.setLoadMoreState(4)
            // Rows already loaded stay on screen after a failed page. The empty view's text
            // changes only when nothing has loaded yet.
            if (rows.isEmpty()) empty?.setText(R.string.load_failed_pull_retry)
            adapter.notifyDataSetChanged()
            return
        }
        if (first) {
            // Every first-page load, including a reload from LeagueEvent, clears the rows so the
            // headers and table are not duplicated.
            rows.clear()
            model.my?.let { my ->
                rows.add(copyOf(my, LeagueDataModel.ViewType.LEVEL_PROGRESS))
                rows.add(copyOf(my, LeagueDataModel.ViewType.START_PK))
            }
            rows.add(LeagueDataModel().apply { viewType = LeagueDataModel.ViewType.TAG_RANKINGS })
            rows.add(LeagueDataModel().apply { viewType = LeagueDataModel.ViewType.DATA_TITLE })
        }
        // Later pages skip the header block and append under the existing rows, with each item
        // marked as a DATA row.
        model.list?.forEach {
            it.viewType = LeagueDataModel.ViewType.DATA
            rows.add(it)
        }
        // An empty next string counts as no next page. That turns load-more off and sets the final
        // state.
        nextUrl = model.next?.takeUnless { TextUtils.isEmpty(it) }
        adapter.setLoadMoreEnable(nextUrl != null)
        adapter.setLoadMoreState(if (nextUrl != null) 0 else 3)
        empty?.visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

    /**
     * Copies a row by writing it into a Parcel, rewinding to position 0 and reading it back
     * through CREATOR. The Parcel is then recycled to its pool.
     */
    private fun copyOf(my: LeagueDataModel, type: Int): LeagueDataModel {
        val parcel = android.os.Parcel.obtain()
        my.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = LeagueDataModel.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        copy.viewType = type
        return copy
    }

    /**
     * The greenrobot EventBus delivers to onEventMainThread on the main thread, based on the
     * method name. Events of any type other than 1 are ignored.
     */
    fun onEventMainThread(event: LeagueEvent) {
        if (event.type == 1) load(FIRST_PATH, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate. Leaving the activity registered would keep
        // delivering events to a destroyed screen.
        EventBus.getDefault().unregister(this)
        HttpClient.cancel(requestTag)
    }

    companion object {
        private const val FIRST_PATH = "/v3/group/league/index"
    }
}
