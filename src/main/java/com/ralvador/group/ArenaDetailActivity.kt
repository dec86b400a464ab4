/*
 * load enqueues a tagged GET, and both success and failure end in show. On the first page show
 * clears results and puts the arena and totals rows ahead of the results; on later pages it
 * appends results. nextUrl holds the next page's link and drives the load-more footer. The click
 * handler looks up the tapped row in results by its adapter position. onDestroy cancels the
 * pending requests under the shared tag.
 */
package com.ralvador.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ralvador.core.CoreApp
import com.ralvador.group.adapter.ArenaDetailListAdapter
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.library.ui.view.SimpleBackTitleView
import com.ralvador.news.BaseActivity
import com.ralvador.news.entity.ArenaDetailEntity
import com.ralvador.news.entity.PkResultEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import router.SchemeRouter

/**
 * A PK thread's arena (route v1/group/article_pk/:id); the circle's thread list opens it with the
 * thread id and the circle id (its link gives the id alone: the circle is then the arena's own). It shows the arena (its owner, line-up picture, record and the
 * challenge button), the count of challenges and their results page by page; a result opens its
 * PK's page, the challenge button starts a PK against the arena (signed in).
 */
class ArenaDetailActivity : BaseActivity() {

    private var adapter: ArenaDetailListAdapter? = null
    private var list: RecyclerView? = null
    private var empty: TextView? = null
    /**
     * The next page's link, or null when the last reply had none; while it is null the load-more
     * callback does nothing.
     */
    private var nextUrl: String? = null
    /** The arena's circle: as its caller gives it, else (opened by its link) as the arena names it. */
    private var groupId: String? = null
    /**
     * The time suffix keeps this tag apart from the tags of other instances, so onDestroy cancels
     * only this screen's requests.
     */
    private val requestTag = "ArenaDetailActivity" + System.currentTimeMillis()
    /**
     * Every row handed to the adapter, in the order given, including the arena and totals rows;
     * the row click reads the tapped row from here by adapter position.
     */
    private val results = ArrayList<PkResultEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arena_detail)
        // Null when the screen is opened by link; show then fills it from the arena's group on the
        // first page.
        groupId = intent.getStringExtra("groupId")
        val titleView = findViewById<SimpleBackTitleView>(R.id.simple_title_view)
        titleView.setText(getString(R.string.arena_title))
        titleView.setListener(object : SimpleBackTitleView.SimpleBackTitleListener {
            override fun onBackClick() = finish()
            override fun onTextClick() {}
            override fun onTitleClick() {}
        })
        val list = findViewById<RecyclerView>(R.id.list)
        val layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        // First listener: a result row opens its PK's end page by games_id. A position outside
        // results, for example -1 for a view that is no longer attached, is dropped by getOrNull.
        val adapter = ArenaDetailListAdapter(this, View.OnClickListener { v ->
            val position = list.getChildAdapterPosition(v)
            val item = results.getOrNull(position) ?: return@OnClickListener
            startActivity(PKEndActivity.createIntentById(this, item.games_id))
        }, View.OnClickListener {
            // Second listener, the challenge button: a signed-out user goes to the login screen
            // with this screen's scheme; anyone else starts a PK with the circle id and this
            // arena's id.
            if (AppUtils.needLogin(this)) {
                SchemeRouter.startActivity(this, Intent(this, ShareHelper.getLoginActivityClass()), scheme)
            } else {
                PKStartActivity.start(this, groupId, intent.getStringExtra("id"), null)
            }
        })
        // Load-more stays off until the first reply shows that a next page exists.
        adapter.setLoadMoreEnable(false)
        list.adapter = adapter
        // Load-more requests pass first=false, so show appends rows instead of rebuilding the
        // list.
        adapter.setLoadMore(list, layoutManager) { nextUrl?.let { load(it, false) } }
        this.adapter = adapter
        this.list = list
        empty = findViewById(R.id.empty_layout)
        load("${ApiConfig.Endpoints.BASE_URL}/v3/group/pk/arena/${intent.getStringExtra("id")}", true)
    }

    private fun load(url: String, first: Boolean) {
        HttpClient.get(url)
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(requestTag)
            .converter(GsonConverter(object : TypeToken<ArenaDetailEntity>() {}))
            .enqueue(object : ResponseListener<ArenaDetailEntity>() {
                // A missing body reaches show as null, the same as a failed request.
                override fun onResponse(response: NetworkResponse<ArenaDetailEntity>) = show(response.body(), first)
                override fun onError(response: NetworkResponse<ArenaDetailEntity>) = show(null, first)
            })
    }

    /** The first page's rows: the arena, the totals, then the results; later pages add results. */
    private fun show(entity: ArenaDetailEntity?, first: Boolean) {
        val adapter = adapter ?: return
        if (entity == null) {
            // On failure the footer gets state 4. The empty text changes only when no row has
            // loaded yet, so a failed later page keeps the rows already shown.
            adapter.setLoadMoreState(4)
            if (results.isEmpty()) empty?.setText(R.string.load_failed_pull_retry)
            adapter.notifyDataSetChanged()
            return
        }
        val rows = ArrayList<PkResultEntity>()
        if (first) {
            results.clear()
            // This runs only on the first page and only when no caller gave a circle; the arena's
            // group fills it, and a group id of 0 is skipped.
            if (groupId == null) entity.getGroup()?.takeIf { it.id != 0 }?.let { groupId = it.id.toString() }
            // The arena row is added only when the reply has a topic; the totals row is added
            // after it on every first page.
            entity.getTopic()?.let { topic ->
                rows.add(PkResultEntity().apply { viewType = ArenaDetailListAdapter.VIEW_TYPE_ARENA; this.topic = topic })
            }
            rows.add(PkResultEntity().apply {
                viewType = ArenaDetailListAdapter.VIEW_TYPE_TOTAL_TITLE
                total = entity.getTotal()
                success_total = entity.getSuccess_total()
                failure_total = entity.getFailure_total()
            })
        }
        // Results are marked as result rows; on the first page they come after the arena and
        // totals rows.
        entity.getFeedlist()?.forEach {
            it.viewType = ArenaDetailListAdapter.VIEW_TYPE_RESULT
            rows.add(it)
        }
        results.addAll(rows)
        adapter.addData(rows, first)
        // An empty next link counts as the last page: nextUrl becomes null, load-more turns off
        // and the footer gets state 3. Otherwise the footer gets state 0.
        nextUrl = entity.getNext()?.takeUnless { TextUtils.isEmpty(it) }
        adapter.setLoadMoreEnable(nextUrl != null)
        adapter.setLoadMoreState(if (nextUrl != null) 0 else 3)
        empty?.visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every request still pending under this screen's tag.
        HttpClient.cancel(requestTag)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: String?, groupId: String?) {
            val intent = Intent(context, ArenaDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
