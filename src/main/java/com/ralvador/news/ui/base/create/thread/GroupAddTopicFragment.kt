/*
 * Loads a sectioned list of hot topics, flattens it into one list of typed rows in a four-span
 * grid, and can swap that list for keyword search results. Picking a topic sends it back to the
 * hosting activity as an OK result and finishes the activity. onActivityCreated reads the
 * preselected tag id, calls initView to wire the views, adapter, span sizes and click handlers,
 * and then calls request(). dealAddTopicResponse rebuilds the shared mEntities list and highlights
 * the preselected tag once. request(key) replaces the shown rows with search rows, and
 * showListView puts mEntities back.
 */
package com.ralvador.news.ui.base.create.thread

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralvador.core.CoreApp
import com.ralvador.core.ResultCodes
import com.ralvador.core.view.recyclerview.RankingTabItemDivider
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.news.fragment.BaseFragment
import com.ralvador.news.model.GroupTopicEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.EmptyViewErrorManager
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.MyRecyclerView
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class GroupAddTopicFragment : BaseFragment() {

    private var mEmptyView: EmptyView?= null
    private var mRecyclerView: MyRecyclerView? = null
    private var mAdapter: GroupAddTopicAdapter? = null
    private var mLayoutManager: GridLayoutManager? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Preselected topic id, where -1 means none. dealAddTopicResponse resets it to -1 after the
     * first full list is built, so later refreshes highlight nothing.
     */
    private var mTagId = -1

    companion object {

        private const val TAG = "GroupAddTopicFragment"

        /**
         * A negative tagId is not stored, but an arguments bundle is always attached. When the key
         * is absent, Bundle.getInt in onActivityCreated yields 0, not -1.
         */
        fun newInstance(tagId: Int): GroupAddTopicFragment {
            val fragment = GroupAddTopicFragment()
            val data = Bundle()
            if (tagId >= 0) {
                data.putInt("add_topic_id", tagId)
            }
            fragment.arguments = data
            return fragment
        }
    }

    /**
     * Flattened hot-topic rows. The adapter is built with this same list object, and the
     * inner-cell callback scans it. Search results live in a separate list, so this one survives a
     * search.
     */
    private val mEntities: MutableList<GroupTopicEntity> = ArrayList()

    /**
     * On success this hides the loading view, stops the refresh spinner and passes topic_list on.
     * The elvis branch shows the empty state only when the response or its data is null, because
     * run here never yields null. On error it returns if the fragment is detached; otherwise it
     * shows an error state whose retry calls request() again.
     */
    fun request() {
        val url = ApiConfig.Endpoints.BASE_URL + "/v3/talk/app/topic/getMoreHotTopic?type=search"
        val request = GsonRequest(url, GroupTopicEntity::class.java, header, { response ->
            mEmptyView?.show(false)
            mSwipeRefreshLayout?.isRefreshing = false
            response?.data?.run {
                dealAddTopicResponse(topic_list)
            } ?: mEmptyView?.onEmpty()
        }, { error ->
            if (isFragmentDetached) {
                return@GsonRequest
            }
            mEmptyView?.show(false)
            mSwipeRefreshLayout?.isRefreshing = false
            AppUtils.handleRequestError(context!!, error, object : EmptyViewErrorManager(mEmptyView) {
                override fun onRefresh() {
                    request()
                }

            })
        })
        addRequest(request)
    }

    /**
     * Returns early while mEmptyView is still null, which includes any time before initView has
     * run. The key is URL-encoded, and failures are dropped, leaving the current rows shown.
     */
    fun request(key: String?) {
        mEmptyView ?: return
        val url = ApiConfig.Endpoints.BASE_URL + "/v3/talk/app/topic/search?query=" + Uri.encode(key)
        val request = GsonRequest(url, GroupTopicEntity::class.java, header, { response ->
            response?.data?.run {
                dealSearchTopicResponse(topic_list, key)
            }
        }, {
            //ignore
        })

        addRequest(request)
    }

    /**
     * Null or empty data returns at once and leaves the previous rows and mTagId untouched. Only
     * sections with a non-empty title produce rows. A section whose list is empty gets its type-4
     * header but no divider. Example: sections fit_width, line_four with five items, and line_two
     * give header, type-3, divider, header, five type-2 rows, divider, header, then type-1 rows.
     */
    private fun dealAddTopicResponse(data: List<GroupTopicEntity>?) {
        if (StringUtils.isEmptyList(data)) return
        mEntities.clear()
        var isFirst: Boolean
        data!!.forEachIndexed { index, entry ->
            isFirst = index > 0
            if (!StringUtils.isEmptyText(entry.title)){
                // section title
                mEntities.add(GroupTopicEntity(4, entry.title, entry.logo_url, isFirst))
                val type = entry.type
                val list = entry.list
                if (StringUtils.isEmptyList(list)){
                    return@forEachIndexed
                }
                // fit_width and line_auto keep the whole list inside one row (type 3 or 7).
                // line_four items become type 2, which takes one span, so four fit per line.
                // line_two and any other type become type 1, which takes two spans. Null items are
                // skipped.
                when (type) {
                    "fit_width" -> mEntities.add(GroupTopicEntity(3, list))
                    "line_auto" -> mEntities.add(GroupTopicEntity(7, list))
                    else -> {
                        list!!.forEach {
                            if (it != null) {
                                when (type) {
                                    "line_four" -> {
                                        it.itemType = 2
                                        mEntities.add(it)
                                    }
                                    "line_two" -> {
                                        it.itemType = 1
                                        mEntities.add(it)
                                    }
                                    else -> {
                                        it.itemType = 1
                                        mEntities.add(it)
                                    }
                                }
                            }
                        }
                    }
                }
                // divider between sections
                if (index < data.size - 1) mEntities.add(GroupTopicEntity(8, "", "", false))
            }
        }
        // Must run before mTagId is reset. It scans only top-level rows, so topics nested inside
        // type-3 or type-7 lists are never highlighted.
        setHighLightTagView()
        mTagId = -1
        mAdapter?.setNewData(mEntities)
    }

    /**
     * Marks only the first row whose id equals mTagId.
     */
    private fun setHighLightTagView() {
        if (mEntities == null) return
        for (entity in mEntities) {
            if (entity != null && entity.id == mTagId) {
                entity.highlight = true
                break
            }
        }
    }

    /**
     * Every search row is type 6 and carries the keyword. If no result's content equals the
     * keyword exactly, a row with the keyword as content is appended. Example: key "cat" with
     * results "cats" and "catfood" gives three rows, the last being "cat". With no results, only
     * the keyword row is shown.
     */
    private fun dealSearchTopicResponse(data: List<GroupTopicEntity>?, keyName: String?) {
        val searchEntity: MutableList<GroupTopicEntity> = java.util.ArrayList<GroupTopicEntity>()
        mAdapter?.setNewData(searchEntity) // clear it first
        val isEmpty = StringUtils.isEmptyList(data)
        if (isEmpty) {
            val itemEntity = GroupTopicEntity()
            itemEntity.itemType = 6
            itemEntity.content = keyName
            itemEntity.key_word = keyName
            searchEntity.add(itemEntity)
            mAdapter?.setNewData(searchEntity)
            return
        }
        var hasSearched = false
        data!!.let {
            it.forEach{
                it?.let {entry ->
                    entry.itemType = 6
                    entry.key_word = keyName
                    searchEntity.add(entry)
                    if (TextUtils.equals(entry.content, keyName)) hasSearched = true
                }
            }
        }
        if (!hasSearched){
            val itemEntity = GroupTopicEntity()
            itemEntity.itemType = 6
            itemEntity.content = keyName
            searchEntity.add(itemEntity)
        }
        mAdapter?.setNewData(searchEntity)
    }

    /**
     * Restores the hot-topic rows after a search, and does nothing if none have loaded yet.
     */
    fun showListView() {
        if (StringUtils.isEmptyList(mEntities)) return
        mAdapter?.setNewData(mEntities)
    }

    private fun initView(view: View?) {
        mSwipeRefreshLayout = view?.findViewById(R.id.refresh)
        mEmptyView = view?.findViewById(R.id.view_list_empty_layout)
        mRecyclerView = view?.findViewById(R.id.listview_content)
        // manager
        mLayoutManager = GridLayoutManager(context, 4)
        mRecyclerView?.layoutManager = mLayoutManager
        // adapter
        mAdapter = GroupAddTopicAdapter(mEntities) { view, position, parent ->
            var entry: GroupTopicEntity? = null
            // Inner-list cells report their position within the list, not the adapter. A type-3
            // row's tag comes with its flow layout as parent: the first type-3 row's list is used
            // and the scan stops there. A history (type-7) tag comes without: the last type-7 row wins.
            for (it in mEntities) {
                if (3 == it.itemType && parent != null) {
                    if (!StringUtils.isEmptyList(it.list)) {
                        entry = it.list?.getOrNull(position)
                    }
                    break
                }
                if (7 == it.itemType && !StringUtils.isEmptyList(it.list)) {
                    entry = it.list?.getOrNull(position)
                }
            }
            // Returns false whether or not a topic was found.
            if (entry == null) return@GroupAddTopicAdapter false
            setResult(entry)
            return@GroupAddTopicAdapter false
        }
        mRecyclerView?.adapter = mAdapter

        // dividers between grid items
        mRecyclerView?.addItemDecoration(RankingTabItemDivider(CoreApp.getApplication(), mLayoutManager!!, 10, 4))

        // config span size
        mLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Type 1 takes 2 of the 4 spans and type 2 takes 1. Headers, dividers, whole-list rows
            // and search rows take the full width, as does any position while the adapter is null.
            override fun getSpanSize(position: Int): Int {
                val type = mAdapter?.getItemViewType(position)
                return when {
                    type == 1 -> 2
                    type == 2 -> 1
                    else -> 4
                }
            }
        }

        // on click
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val entry = adapter.getItem(position) as GroupTopicEntity
            // Section headers, dividers and whole-list rows are not selectable.
            if (4 == entry.itemType || 8 == entry.itemType || 3 == entry.itemType || 7 == entry.itemType) return@OnItemClickListener
            // Only type-1, type-2 and type-6 rows reach here.
            setResult(entry)
        }

        mSwipeRefreshLayout?.setOnRefreshListener { request() }
    }

    /**
     * Ignores null. requireActivity throws if the fragment is no longer attached to an activity.
     */
    fun setResult(tag: GroupTopicEntity?) {
        tag ?: return
        val intent = Intent()
        intent.putExtra("group_topic_tag", tag)
        requireActivity().setResult(ResultCodes.resultOk(), intent)
        requireActivity().finish()
    }

    /**
     * The tag id is read before request(), because dealAddTopicResponse needs it for highlighting.
     * The empty view stays in its loading state until the first response arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            @Suppress("DEPRECATION")
            mTagId = getInt("add_topic_id")
        }
        initView(view)
        mEmptyView?.show(true)
        request()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,"com.ralvador.news.ui.base.create.thread.GroupAddTopicFragment",container)
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against the container.
        val view = inflater.inflate(R.layout.fragment_hot_topic_day_group, null)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,"com.ralvador.news.ui.base.create.thread.GroupAddTopicFragment")
        return view
    }

    /**
     * Public JVM field that the NBS instrumentation reads or writes by name.
     */
    @JvmField
    var _nbs_trace:NBSTraceUnit? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation step is measured.
        NBSTraceEngine.startTracingInFragment(GroupAddTopicFragment::class.java.name)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name,this)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,"com.ralvador.news.ui.base.create.thread.GroupAddTopicFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,"com.ralvador.news.ui.base.create.thread.GroupAddTopicFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"com.ralvador.news.ui.base.create.thread.GroupAddTopicFragment",this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.ralvador.news.ui.base.create.thread.GroupAddTopicFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The visibility change is reported before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GroupAddTopicFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }


}
