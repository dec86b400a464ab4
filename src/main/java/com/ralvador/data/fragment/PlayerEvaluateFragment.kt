/*
 * Loads one player's evaluation page and shows it as a single flat list. A refresh clears
 * mCommentList and rebuilds the header rows in addHead before appending that page's comments; a
 * refresh happens on first open, on pull-to-refresh and on a sort change. A load-more appends the
 * page at mNext below the existing rows. mCommentList is the adapter's own list, so each change is
 * followed by notifyDataSetChanged. mSortType and the arguments feed firstUrl, and an empty next
 * ends paging. Answers that arrive after the fragment has lost its activity are ignored.
 */
package com.ralvador.data.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.data.PlayerEvaluateActivity
import com.ralvador.data.R
import com.ralvador.data.adapter.PlayerEvaluateAdapter
import com.ralvador.data.view.EvaluateView
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.Listeners
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.entity.CommentNewListEntity
import com.ralvador.news.entity.CommonDataEntity
import com.ralvador.news.fragment.BaseFragment
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.view.EmptyView

/**
 * The list of a player's evaluations that PlayerEvaluateActivity hosts (and a player's page shows
 * as its comment tab): from /v2/player/{id}/comment (sorted down or up, for one option when opened
 * with it) the rating rows the server lists (level, option bars, option details, tips), then the
 * "all comments (N)" title with its sort button and the comments, paged by next. The screen's
 * title and share come from the same answer.
 */
class PlayerEvaluateFragment : BaseFragment() {

    /** The evaluated player's id, as the screen was opened with it. */
    val playerId: String?
        get() = arguments?.getString(ARG_PLAYER_ID)

    /**
     * The adapter's backing list, passed by reference: header rows (level, options, title, empty
     * tip) come first and comments follow. Within this class it is changed only by request and
     * addHead.
     */
    private val mCommentList = ArrayList<CommentEntity>()
    private var mAdapter: PlayerEvaluateAdapter? = null
    private var mEmptyView: EmptyView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * The next page's url from the last successful answer. Null or empty means there is no further
     * page, which both the load-more callback and the load-more state check.
     */
    private var mNext: String? = null
    /**
     * 0 sorts down and any other value sorts up (see firstUrl); it is set by the adapter's sort
     * button, which then refreshes from the first page.
     */
    private var mSortType = 0

    /** Consumes no key: the activity handles them all. */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_list, container, false)
        mEmptyView = view.findViewById(R.id.view_list_empty_layout)
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        val layoutManager = CommonLinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // A tap on an option's detail opens that option's evaluation, as the option bars do.
        val evaluateClick = EvaluateView.EvaluateClickListener { entity ->
            startActivity(PlayerEvaluateActivity.newIntent(context, "source_option", playerId, entity.option_id))
        }
        // The sort callback stores the type before calling request because firstUrl reads
        // mSortType while building the url.
        val adapter = object : PlayerEvaluateAdapter(context, false, mCommentList, scheme, null, null, null, evaluateClick) {
            override fun onSort(type: Int) {
                mSortType = type
                request(firstUrl(), true)
            }
        }
        adapter.setStatPage(this)
        adapter.setLoadMoreEnable(true)
        // With no next page, the adapter is put into the same state 3 that request sets for an
        // empty next, and nothing is sent; otherwise the stored page url is fetched and appended.
        adapter.setLoadMore(recyclerView, layoutManager) {
            // Copied to a local so the emptiness check and the request use the same value; a
            // non-empty result also makes the !! below non-null.
            val next = mNext
            if (TextUtils.isEmpty(next)) {
                adapter.setLoadMoreState(3)
                adapter.notifyDataSetChanged()
            } else {
                request(next!!, false)
            }
        }
        recyclerView.adapter = adapter
        mAdapter = adapter
        mSwipeRefreshLayout?.setOnRefreshListener { request(firstUrl(), true) }
        // The loading state appears only on the first load; pull-to-refresh relies on the swipe
        // indicator and leaves the empty view alone.
        mEmptyView?.onLoading()
        request(firstUrl(), true)
        return view
    }

    /**
     * Builds the first-page url from the arguments and mSortType. For example, player "7" with
     * mSortType 0 and no option id gives .../v2/player/7/comment?sort=down&source=…&version=…;
     * option_id is added only when that argument is non-empty.
     */
    private fun firstUrl(): String {
        val optionId = arguments?.getString(ARG_OPTION_ID)
        return ApiConfig.Urls.apiHost + "/v2/player/" + playerId + "/comment?sort=" + (if (mSortType == 0) "down" else "up") +
                (if (TextUtils.isEmpty(optionId)) "" else "&option_id=$optionId") +
                "&source=" + arguments?.getString(ARG_SOURCE) + "&version=" + ApiConfig.AppState.version
    }

    /**
     * Sends one GET. isRefresh decides whether the answer replaces the list, with the headers
     * rebuilt, or is appended as the next page.
     */
    private fun request(url: String, isRefresh: Boolean) {
        addRequest(GsonRequest(url, CommonDataEntity::class.java, header, Listeners.ResponseListener<CommonDataEntity> { response ->
            if (activity == null) return@ResponseListener
            mSwipeRefreshLayout?.isRefreshing = false
            val entity = response?.data
            // An answer without data leaves the list and mNext unchanged, so a later load-more
            // asks for the same page again. The empty message appears only when nothing has been
            // shown yet.
            if (entity == null) {
                if (mCommentList.isEmpty()) mEmptyView?.onEmpty(getString(R.string.no_comment))
                return@ResponseListener
            }
            // Headers are added before the comments, so on a refresh they take the top rows; a
            // load-more keeps them and appends below.
            if (isRefresh) {
                mCommentList.clear()
                addHead(entity)
            }
            entity.comment_list?.let { mCommentList.addAll(it) }
            mNext = entity.next
            // State 3 when the answer has no next url, the same value the load-more callback sets;
            // otherwise 0, the value the error path also restores.
            mAdapter?.setLoadMoreState(if (TextUtils.isEmpty(mNext)) 3 else 0)
            mAdapter?.notifyDataSetChanged()
            mEmptyView?.show(false)
        }, Listeners.ErrorListener {
            if (activity == null) return@ErrorListener
            mSwipeRefreshLayout?.isRefreshing = false
            // A failure on an empty list shows the failure message. With rows already shown, they
            // stay and the load-more state goes back to 0, so further scrolling retries the same
            // mNext.
            if (mCommentList.isEmpty()) {
                mEmptyView?.onFailed(getString(R.string.request_fail))
            } else {
                mAdapter?.setLoadMoreState(0)
                mAdapter?.notifyDataSetChanged()
            }
        }))
    }

    /** The rows above the comments: the level, the option rows, then the comments' title (or the tip that there are none). */
    private fun addHead(entity: CommentNewListEntity) {
        (activity as? PlayerEvaluateActivity)?.let {
            // Title and share button come from the same answer; if the host is not a
            // PlayerEvaluateActivity, this step is skipped.
            it.setTitle(entity.person_name, entity.name)
            it.showRightButton(entity.share)
        }
        // The level row is added only when the server sent a level, and it carries the answer's
        // font colour and scheme.
        if (!TextUtils.isEmpty(entity.level)) {
            mCommentList.add(CommentEntity(TYPE_LEVEL, null).apply {
                setLevel(entity.level)
                font_color = entity.font_color
                setScheme(entity.scheme)
            })
        }
        entity.option_list?.let { mCommentList.addAll(it) }
        // comment_total arrives as text; a missing or non-numeric value gives 0, and the title
        // then has no count. For example, "12" appends "(12)" to the all_comments text.
        val total = entity.comment_total?.toIntOrNull() ?: 0
        mCommentList.add(CommentEntity(TYPE_TITLE, getString(R.string.all_comments) + if (total > 0) "($total)" else ""))
        // The tip row is added only on a refresh whose page has no comments; it falls back to
        // no_comment when the server sends no tip text.
        if (entity.comment_list.isNullOrEmpty()) {
            mCommentList.add(CommentEntity(TYPE_EMPTY, null).apply { setComment_tips_text(entity.comment_tips_text ?: getString(R.string.no_comment)) })
        }
    }

    override fun getPageGenericName(): String = "/player/evaluation"

    companion object {
        private const val ARG_SOURCE = "source"
        private const val ARG_PLAYER_ID = "player_id"
        private const val ARG_OPTION_ID = "option_id"
        private const val TYPE_TITLE = 3
        private const val TYPE_LEVEL = 101
        private const val TYPE_EMPTY = 104

        /**
         * Any of the three values may be null; playerId is read back through the playerId
         * property, and the other two by firstUrl.
         */
        @JvmStatic
        fun newInstance(source: String?, playerId: String?, optionId: String?): PlayerEvaluateFragment {
            val fragment = PlayerEvaluateFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_SOURCE, source)
                putString(ARG_PLAYER_ID, playerId)
                putString(ARG_OPTION_ID, optionId)
            }
            return fragment
        }
    }
}
