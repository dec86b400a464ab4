/*
 * Subclasses give the first URL, the adapter built over items, and the parser. onCreateView lays a
 * centred text over the list and starts load(firstUrl(), true). load fetches the answer as a
 * string and parse turns it into a Page. show then merges it into items, keeps its next link and
 * sets the adapter's load-more state and the text. Reaching the list's end loads nextUrl.
 */
package com.ralvador.group.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.CoreApp
import com.ralvador.group.R
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter
import com.ralvador.news.util.AppUtils

/**
 * The list pages of the challenge history and the rankings: loads the first page from the server,
 * then the next ones as the list reaches its end, and shows "nothing yet" or the failure on an
 * empty list. A row tap reaches onItemClick with its item.
 */
abstract class PkListFragment<E> : Fragment() {

    /** One page: its items and the link of the next one (null: the last). */
    class Page<E>(@JvmField val items: List<E>?, @JvmField val next: String?)

    /**
     * Shared with the adapter, which shows this very list. It is cleared only when a first page
     * arrives.
     */
    protected val items = ArrayList<E>()
    protected var adapter: LoadMoreRecyclerViewAdapter? = null
    private var list: RecyclerView? = null
    private var empty: TextView? = null
    private var nextUrl: String? = null
    /**
     * Unique to the instance unless two are made in the same millisecond, so onDestroyView cancels
     * only this page's requests.
     */
    private val requestTag = javaClass.name + System.currentTimeMillis()

    protected abstract fun firstUrl(): String

    protected abstract fun createAdapter(rowClick: View.OnClickListener): LoadMoreRecyclerViewAdapter

    /** The page the answer holds; called on the first page with first true. */
    protected abstract fun parse(json: String, first: Boolean): Page<E>

    protected open fun onItemClick(item: E) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        val list = RecyclerView(requireContext())
        val layoutManager = LinearLayoutManager(context)
        list.layoutManager = layoutManager
        // Maps a tapped row back to items. A view no longer in the adapter gives -1 and is
        // ignored.
        val adapter = createAdapter(View.OnClickListener { v ->
            val position = list.getChildAdapterPosition(v)
            if (position in items.indices) onItemClick(items[position])
        })
        // Off until show finds a next link, so the list's end loads nothing before the first page.
        adapter.setLoadMoreEnable(false)
        list.adapter = adapter
        adapter.setLoadMore(list, layoutManager) { nextUrl?.let { load(it, false) } }
        val empty = TextView(context)
        empty.gravity = Gravity.CENTER
        empty.setText(R.string.loading)
        root.addView(list, FrameLayout.LayoutParams(-1, -1))
        root.addView(empty, FrameLayout.LayoutParams(-1, -1))
        this.list = list
        this.empty = empty
        this.adapter = adapter
        load(firstUrl(), true)
        return root
    }

    private fun load(url: String, first: Boolean) {
        HttpClient.get(url)
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(requestTag)
            .converter(StringConverter())
            .enqueue(object : ResponseListener<String>() {
                override fun onResponse(response: NetworkResponse<String>) {
                    val page = try {
                        // A parser throwing a RuntimeException, such as a Gson syntax error,
                        // counts like a failed request: show gets null.
                        parse(response.body() ?: "", first)
                    } catch (e: RuntimeException) {
                        null
                    }
                    show(page, first)
                }

                override fun onError(response: NetworkResponse<String>) {
                    show(null, first)
                }
            })
    }

    private fun show(page: Page<E>?, first: Boolean) {
        // No adapter means the view is gone, so a late answer is dropped.
        val adapter = adapter ?: return
        if (first) items.clear()
        page?.items?.let { items.addAll(it) }
        // A failed later page keeps nextUrl, so scrolling to the end retries it; a failed first
        // page clears it. Example: page 3 fails, nextUrl still points at page 3, and load-more
        // stays on with state 4.
        if (page != null || first) nextUrl = page?.next?.takeIf { it.isNotEmpty() }
        adapter.setLoadMoreEnable(nextUrl != null)
        adapter.setLoadMoreState(if (page == null) 4 else if (nextUrl != null) 0 else 3)
        adapter.notifyDataSetChanged()
        // The text covers the list only when nothing is shown, and it reports a failure only when
        // this very load failed.
        empty?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        empty?.setText(if (page == null) R.string.load_failed_pull_retry else R.string.nothing_yet)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        HttpClient.cancel(requestTag)
        // With the adapter dropped, show returns early for any answer that still arrives.
        adapter = null
    }
}
