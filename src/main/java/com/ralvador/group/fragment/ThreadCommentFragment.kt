/*
 * Shows a thread or a PK challenge with its comments as one list of rows, typed by number: 3 the
 * head, 1 the comments' title, 2 a marker for earlier comments, 4 a note that there are none, and
 * 0 a comment. Each page load goes through the view model's load(url, more, requestTag), and its
 * page LiveData lands in onPage. more is true only for the bottom's next link; onPage itself tells
 * a page from prevUrl apart from a reload. Taps on rows go through popHandler to showPop, whose
 * menu calls writeComment or the two confirm listeners.
 */
package com.ralvador.group.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvoro.kit.ActionItem
import com.alvoro.kit.QuickAction
import com.ralvador.core.CoreApp
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.group.R
import com.ralvador.group.adapter.ThreadInfoAdapter
import com.ralvador.group.databinding.FragmentThreadCommentBinding
import com.ralvador.group.viewmodel.ThreadCommentDetailViewModel
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.ui.view.SimpleBackRightTitleView
import com.ralvador.news.AppPage
import com.ralvador.news.dialog.CreateCommentDialog
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.entity.SubCommentListEntity
import com.ralvador.news.entity.ThreadModel
import com.ralvador.news.ui.base.create.thread.comment.CreateThreadCommentActivity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.CommentActionListener
import com.ralvador.news.view.OptionTitleView

/**
 * A thread's page: the post as the head row, then its comments page by page, each with its first
 * replies (the link to all of them opens /group/ThreadSubComment). A tap on a comment opens its
 * menu: reply (the group comment composer), and for a circle's admin delete and ban, each after a
 * confirmation. The bar at the bottom writes a comment on the thread (CreateThreadCommentActivity).
 */
open class ThreadCommentFragment : Fragment(), AppPage {

    /** The comment a menu was opened for: its position in the adapter's list. */
    class CommentAction(@JvmField val position: Int)

    var viewModel: ThreadCommentDetailViewModel? = null
    var adapter: ThreadInfoAdapter? = null
    /**
     * Tags every request of this page, likes included, so onDestroyView cancels them together.
     */
    val requestTag: String = javaClass.name + System.currentTimeMillis()

    protected var binding: FragmentThreadCommentBinding? = null
    /**
     * Shared with the adapter. onPage rebuilds it, while likes, removals and a written comment
     * change it in place.
     */
    protected val rows = ArrayList<CommentEntity>()
    /**
     * The data of the last full load. Its is_admin decides the admin menu items, and its article
     * id is where a challenge's comments go.
     */
    protected var detail: SubCommentListEntity.Data? = null
    private var nextUrl: String? = null
    /**
     * The answer's prev link. While it is set, a type 2 row stands above the comments and the
     * adapter's loadMoreFromTop loads it.
     */
    private var prevUrl: String? = null
    /**
     * The key picked in the sort tabs. firstUrl reads it on each call, so refreshes keep the
     * order.
     */
    private var sort: String? = null
    /**
     * Raw screen Y of the last ACTION_DOWN on a row; a tap's menu opens there.
     */
    private var touchY = 0
    private var quickAction: QuickAction? = null
    /**
     * Created on first use, not during construction, so an override of createPopHandler can rely
     * on the subclass's own fields.
     */
    private val popHandler by lazy { createPopHandler() }

    /** The thread's id (the sub-comment page: the comment's). */
    protected open fun targetId(): String? = arguments?.getString(EXTRA_TID)

    /**
     * A game id switches to the challenge endpoint, and sort and relocate_reply_id are appended
     * only when non-empty. Example: tid T, sort hot and relocate r9 give
     * .../v3/group/thread/info/T?sort=hot&relocate_reply_id=r9. With neither set there is no ? at
     * all.
     */
    protected open fun firstUrl(): String {
        val relocate = arguments?.getString(EXTRA_RELOCATE)
        val challenge = arguments?.getString(EXTRA_GAME_ID)
        var url = if (challenge != null) "${ApiConfig.Endpoints.baseUrl}/v3/group/pk/challenge/$challenge"
        else "${ApiConfig.Endpoints.baseUrl}/v3/group/thread/info/${targetId()}"
        val query = ArrayList<String>()
        if (!TextUtils.isEmpty(sort)) query.add("sort=$sort")
        if (!TextUtils.isEmpty(relocate)) query.add("relocate_reply_id=$relocate")
        if (query.isNotEmpty()) url += "?" + query.joinToString("&")
        return url
    }

    protected open fun adapterType(): Int = ThreadInfoAdapter.THREAD_COMMENT_TYPE

    protected open fun pageTitle(): String = getString(R.string.thread_title)

    /** The comment a reply from row's menu answers: a comment; the head row is the thread itself. */
    protected open fun quoteOf(row: CommentEntity): CommentEntity? = if (row.type == 0) row else null

    /** The title row above the comments, with their count. */
    protected open fun commentsTitle(total: Int): String = getString(R.string.comments_title, total)

    /** The thread a written comment goes under (a challenge's: its thread, as the answer names it). */
    protected open fun threadId(): String? = targetId() ?: detail?.article?.id

    protected open fun createPopHandler(): android.os.Handler = ThreadCommentShowPopHandler(this)

    protected open fun confirmDelete(position: Int): NewConfirmDialog.ConfirmDialogListener =
        ThreadCommentDeleteConfirmListener(this, CommentAction(position))

    protected open fun confirmBan(userId: String): NewConfirmDialog.ConfirmDialogListener =
        ThreadCommentBanConfirmListener(this, userId)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentThreadCommentBinding.inflate(inflater, container, false)
        this.binding = binding
        // Scoped to the fragment, so it outlives a destroyed view. The observers below use
        // viewLifecycleOwner, so they stop with the view.
        val model = ViewModelProvider(this).get(ThreadCommentDetailViewModel::class.java)
        viewModel = model
        binding.viewModel = model
        binding.simpleTitleView.setText(pageTitle())
        binding.simpleTitleView.setListener(object : SimpleBackRightTitleView.EmptyRightClickListener() {
            override fun onBackClicked() {
                activity?.finish()
            }
        })
        // Missing arguments give false and 0; forChallenge leaves both of these unset.
        val anonymous = arguments?.getBoolean(EXTRA_ANONYMOUS) ?: false
        val star = arguments?.getInt(EXTRA_STAR) ?: 0
        val adapter = object : ThreadInfoAdapter(requireContext(), rows, anonymous, star, getScheme(), touchListener,
            sortListener, likeListener, adapterType()) {
            override fun loadMoreFromTop() {
                // Loads prevUrl with more false. onPage tells this from a reload by prevUrl being
                // set and comment_info missing.
                prevUrl?.let { model.load(it, false, requestTag) }
            }
        }
        this.adapter = adapter
        adapter.setLoadMoreEnable(false)
        // The adapter inflates its head and comment rows without a parent: they get this
        // manager's default params, which span the list's width.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams() =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter
        // The bottom's next link is the only load with more true, so its page is appended.
        adapter.setLoadMore(binding.list, layoutManager) {
            val next = nextUrl
            if (next != null) model.load(next, true, requestTag)
        }
        // Refresh and a tap on the failure view both reload from the first URL, which rebuilds
        // every row.
        binding.swipeRefreshLayout.setOnRefreshListener { model.load(firstUrl(), false, requestTag) }
        binding.newsDetailEditComment.setOnClickListener { write() }
        binding.emptyLayout.setOnClickListener { model.load(firstUrl(), false, requestTag) }
        model.page.observe(viewLifecycleOwner) { onPage(it) }
        model.removed.observe(viewLifecycleOwner) { position ->
            if (position in rows.indices) {
                rows.removeAt(position)
                adapter.notifyDataSetChanged()
            }
        }
        model.banned.observe(viewLifecycleOwner) { AppUtils.showToast(context, getString(R.string.banned)) }
        model.load(firstUrl(), false, requestTag)
        return binding.root
    }

    private fun onPage(page: ThreadCommentDetailViewModel.Page?) {
        val binding = binding ?: return
        val adapter = adapter ?: return
        binding.swipeRefreshLayout.isRefreshing = false
        val data = page?.entity?.data
        // No page or no data counts as a failure. Rows stay as they are, load-more shows state 4,
        // and the failure text appears only over an empty list.
        if (data == null) {
            adapter.setLoadMoreState(4)
            if (rows.isEmpty()) {
                binding.emptyLayout.visibility = View.VISIBLE
                (binding.emptyLayout as? android.widget.TextView)?.setText(R.string.load_failed_pull_retry)
            }
            adapter.notifyDataSetChanged()
            return
        }
        val replies = data.reply_list.orEmpty()
        // Every reply is typed 0 here, whatever the answer set.
        replies.forEach { it.type = 0 }
        if (page.more) {
            rows.addAll(replies)
        } else if (rows.isNotEmpty() && prevUrl != null && data.comment_info == null) {
            // An earlier page loaded from the top row: it goes above the rows shown.
            val at = rows.indexOfFirst { it.type == 2 }
            // Example: rows head, title, marker, c5, c6 and a page c3, c4 with no prev. The marker
            // at 2 goes, c3 and c4 go in at 2, and no marker returns; with a prev, a marker goes
            // back at 2 above c3. This returns before nextUrl, which still belongs to the bottom.
            if (at >= 0) rows.removeAt(at)
            rows.addAll(if (at >= 0) at else 0, replies)
            prevUrl = data.prev.takeUnless { TextUtils.isEmpty(it) }
            if (prevUrl != null) rows.add(if (at >= 0) at else 0, CommentEntity().apply { type = 2 })
            adapter.notifyDataSetChanged()
            return
        } else {
            // A full load. detail and the sort tabs take this answer's values. Rows are rebuilt as
            // head, title, marker, note and comments: the head only with comment_info, the marker
            // only with prev, the note only without replies.
            detail = data
            rows.clear()
            data.comment_info?.let {
                it.type = 3
                // A head without a title takes the page's title.
                if (TextUtils.isEmpty(it.title)) it.title = data.title
                rows.add(it)
            }
            rows.add(CommentEntity().apply {
                type = 1
                content = commentsTitle(data.comment_total)
            })
            adapter.setSortList(data.sort)
            prevUrl = data.prev.takeUnless { TextUtils.isEmpty(it) }
            if (prevUrl != null) rows.add(CommentEntity().apply { type = 2 })
            if (replies.isEmpty()) {
                rows.add(CommentEntity().apply { type = 4; content = getString(R.string.no_comments) })
            }
            rows.addAll(replies)
        }
        // An empty next counts as none, which ends loading at the bottom with state 3.
        nextUrl = data.next.takeUnless { TextUtils.isEmpty(it) }
        adapter.setLoadMoreEnable(nextUrl != null)
        adapter.setLoadMoreState(if (nextUrl != null) 0 else 3)
        binding.emptyLayout.visibility = View.GONE
        adapter.notifyDataSetChanged()
        val relocate = arguments?.getString(EXTRA_RELOCATE)
        // Only a full load scrolls, to the first comment whose id is relocate_reply_id; if none
        // matches, the list stays where it is.
        if (!page.more && !TextUtils.isEmpty(relocate)) {
            val at = rows.indexOfFirst { it.type == 0 && relocate == it.id }
            if (at >= 0) binding.list.scrollToPosition(at)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the thread-comment composer's answer with result code 1 is handled.
        if (requestCode != REQUEST_WRITE || resultCode != 1) return
        // The composer hands back the server's answer: the new comment goes first under the
        // comments' title; an answer without one reloads the page.
        val written = try {
            // Any failure to read the answer gives null, and that reloads the page.
            data?.getStringExtra("CREATE_RESPONSE")?.let {
                json.GsonProvider.getSingletonGson().fromJson<ThreadModel>(it, ThreadModelTypeToken().type)
            }?.data
        } catch (e: Exception) {
            null
        }
        val title = rows.indexOfFirst { it.type == 1 }
        if (written?.id == null || title < 0) {
            viewModel?.load(firstUrl(), false, requestTag)
            return
        }
        written.type = 0
        rows.removeAll { it.type == 4 }
        // Example: rows head, title, marker, c1 give title 1; the marker at 2 puts the new comment
        // at 3, just below it. The note removed just before always sits below the title, so the
        // title index stays valid.
        rows.add(if (rows.getOrNull(title + 1)?.type == 2) title + 2 else title + 1, written)
        adapter?.notifyDataSetChanged()
    }

    /** The bar at the bottom: a comment on the thread, in the thread-comment composer. */
    protected open fun write() {
        // The composer gets threadId() as id. Its answer comes back in onActivityResult under
        // REQUEST_WRITE.
        @Suppress("DEPRECATION")
        startActivityForResult(Intent(context, CreateThreadCommentActivity::class.java)
            .putExtra("id", threadId()).putExtra("type", "/topics/"), REQUEST_WRITE)
    }

    /** Opens the group comment composer; quote is the comment answered (null: the thread itself). */
    protected fun writeComment(quote: CommentEntity?) {
        val context = context ?: return
        val dialog = CreateCommentDialog(context, this, getString(R.string.write_comment))
        dialog.mType = "group"
        dialog.mArticle = threadId()
        dialog.mQuoteId = quote?.id
        // A created comment reloads the whole page rather than inserting a row; a null result
        // changes nothing.
        dialog.setMyOnCreateListener { entity ->
            if (entity != null) {
                viewModel?.load(firstUrl(), false, requestTag)
            }
        }
        dialog.show()
    }

    /** Remembers where a row was touched; a tap (no scroll) asks the handler for its menu. */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchY = event.rawY.toInt()
        } else if (event.action == MotionEvent.ACTION_UP && Math.abs(event.rawY.toInt() - touchY) < 20) {
            // An ACTION_UP within 20 pixels of the down's Y counts as a tap. The row's tag holds
            // its position, and a row without an Int tag opens nothing.
            val position = v.tag as? Int
            if (position != null) {
                // The message carries the tap's Y as arg1 and the row's position as arg2.
                popHandler.sendMessage(popHandler.obtainMessage(0, touchY, position))
            }
        }
        // Returns true for every event it receives.
        true
    }

    private val sortListener = OptionTitleView.TabChangeSortClickListener { key ->
        sort = key
        // The new key reaches the server through firstUrl, and the page is rebuilt from the first
        // page.
        viewModel?.load(firstUrl(), false, requestTag)
    }

    private val likeListener = View.OnClickListener { v ->
        val position = v.tag as? Int ?: return@OnClickListener
        val comment = rows.getOrNull(position) ?: return@OnClickListener
        // A comment already liked, or one without an id, is skipped.
        if (comment.isAgreed || comment.id == null) return@OnClickListener
        comment.isAgreed = true
        // A missing or non-numeric count reads as 0: "7" becomes "8" and null becomes "1". The row
        // is redrawn before the request goes out, and the request's answer is not read.
        comment.up = ((comment.up?.toIntOrNull() ?: 0) + 1).toString()
        adapter?.notifyItemChanged(position)
        HttpClient.get("${ApiConfig.Endpoints.baseUrl}/v3/group/reply/up/${comment.id}")
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(requestTag)
            .enqueue(object : com.ralvador.library.perseus.callback.ResponseListener<String>() {})
    }

    /** The menu of the comment at position; y is where it was tapped on the screen. */
    fun showPop(y: Int, position: Int) {
        val activity = activity ?: return
        val comment = rows.getOrNull(position) ?: return
        // Only comments and the head get a menu. Any open menu is closed first, so only one shows
        // at a time.
        if (comment.type != 0 && comment.type != 3) return
        quickAction?.dismiss()
        val action = QuickAction(activity, 0)
        quickAction = action
        action.addActionItem(ActionItem(CommentActionListener.ID_REPLY, getString(R.string.reply), null))
        // Delete and ban appear only for an admin (is_admin "1" in the last full load) and never
        // on the head row.
        if ("1" == detail?.is_admin && comment.type == 0) {
            action.addActionItem(ActionItem(10, getString(R.string.delete_comment), null))
            action.addActionItem(ActionItem(11, getString(R.string.black_user), null))
        }
        val listener = CommentActionListener(activity, comment, requestTag, targetId(), getScheme())
        listener.setCallback { _, actionId, _, _ ->
            when (actionId) {
                // On the head row quoteOf gives null, so the reply goes to the thread.
                CommentActionListener.ID_REPLY -> writeComment(quoteOf(comment))
                10 -> {
                    val dialog = NewConfirmDialog(activity, confirmDelete(position))
                    dialog.show()
                    dialog.setContent(getString(R.string.sure_delete_comment)).setConfirm(getString(R.string.sure))
                }
                11 -> {
                    // The ban needs a user id, taken from user_id or else the user's id. Without
                    // either, nothing opens.
                    val userId = comment.user_id ?: comment.user?.id?.toString() ?: return@setCallback
                    val dialog = NewConfirmDialog(activity, confirmBan(userId))
                    dialog.show()
                    dialog.setContent(getString(R.string.sure_black_user)).setConfirm(getString(R.string.sure))
                }
            }
            action.dismiss()
        }
        action.setOnActionItemClickListener(listener)
        // Without a binding the menu is built but not shown.
        action.show(binding?.simpleTitleView ?: return, y)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending tap messages are dropped so none reaches showPop after the view is gone. Nulling
        // adapter and binding makes onPage return early.
        popHandler.removeCallbacksAndMessages(null)
        quickAction?.dismiss()
        HttpClient.cancel(requestTag)
        adapter = null
        binding = null
    }

    /**
     * The scheme of the hosting BaseActivity, or null in any other activity.
     */
    override fun getScheme(): String? = (activity as? com.ralvador.news.BaseActivity)?.scheme

    override fun getPageSpecificName(): String = javaClass.simpleName

    override fun addLifeCycleObserve(observer: LifecycleObserver) = lifecycle.addObserver(observer)

    override fun removeLifeCycleObserve(observer: LifecycleObserver) = lifecycle.removeObserver(observer)

    override fun getHeader(): Map<String, String> = AppUtils.getHeaders(CoreApp.getContext())

    override fun startActivity(intent: Intent) {
        // super<Fragment> picks Fragment's implementation among the supertypes.
        super<Fragment>.startActivity(intent)
    }

    @Suppress("DEPRECATION")
    public override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super<Fragment>.startActivityForResult(intent, requestCode)
    }

    companion object {
        const val EXTRA_TID = "tid"
        const val EXTRA_RELOCATE = "relocate_reply_id"
        const val EXTRA_ANONYMOUS = "anonymous"
        const val EXTRA_STAR = "star"
        const val EXTRA_GAME_ID = "gameId"
        /**
         * Marks the composer's result so onActivityResult ignores every other one.
         */
        private const val REQUEST_WRITE = 31

        /** The comments of a PK challenge: the challenge as the head row, then its comments. */
        @JvmStatic
        fun forChallenge(gameId: String?): ThreadCommentFragment {
            val fragment = ThreadCommentFragment()
            // Only the game id is stored. firstUrl takes the challenge endpoint, and targetId is
            // null, so threadId falls back to the article in the answer.
            fragment.arguments = Bundle().apply { putString(EXTRA_GAME_ID, gameId) }
            return fragment
        }

        @JvmStatic
        fun newInstance(tid: String?, relocateReplyId: String?, anonymous: Boolean, star: Int): ThreadCommentFragment {
            val fragment = ThreadCommentFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_TID, tid)
                putString(EXTRA_RELOCATE, relocateReplyId)
                putBoolean(EXTRA_ANONYMOUS, anonymous)
                putInt(EXTRA_STAR, star)
            }
            return fragment
        }
    }
}
