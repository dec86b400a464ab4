/*
 * Builds the circles' home from three answers: the hot circles, the followed circles from
 * CommunityGroupViewModel, and pages of recommended threads. Each answer writes its own field and
 * calls show(), which rebuilds every row from whatever has arrived, so the order of the answers
 * does not matter. The grid's span lookup and GroupAdapter's listener turn taps into thread pages,
 * circle lists, the all-circles list or a login screen.
 */
package com.ralvador.group.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ralvador.core.CoreApp
import com.ralvador.group.NewGroupListActivity
import com.ralvador.group.ThreadInfoActivity
import com.ralvador.group.adapter.GroupAdapter
import com.ralvador.group.viewmodel.CommunityGroupViewModel
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.util.GlobalScheme
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.IAppPage
import com.ralvador.news.PageEntryPoseModel
import com.ralvador.news.entity.ThreadEntity
import com.ralvador.news.entity.ThreadListEntity
import com.ralvador.news.model.GroupUIModel
import com.ralvador.news.model.gson.CoterieModel
import com.ralvador.news.model.gson.NewsListGsonModel
import com.ralvador.news.twolevel.OnTwoLevelRefreshListener
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.util.UserProfileNavigator
import router.SchemeRouter

/**
 * The circles' home that NewGroupListActivity hosts (GroupAdapter's rows): the hottest circles, the
 * circles the user follows (CommunityGroupViewModel, at most five and "more"; an empty row when none),
 * then recommended threads page by page. A circle opens its list, a thread its page.
 * The page keeps what it was opened with in its arguments.
 */
class BaseGroupFragment : Fragment(), IAppPage {

    private var adapter: GroupAdapter? = null
    /**
     * Null until the hot-circle request answers.
     */
    private var hot: List<CoterieModel>? = null
    /**
     * Null until the view model's value arrives.
     */
    private var focus: List<CoterieModel>? = null
    /**
     * Accumulates all pages fetched so far; show() adds a row for each.
     */
    private val topics = ArrayList<ThreadEntity>()
    /**
     * Null once the server gives no further link, which stops paging.
     */
    private var nextUrl: String? = null
    /**
     * Unique per instance, so onDestroyView cancels only this page's requests.
     */
    private val requestTag = "BaseGroupFragment" + System.currentTimeMillis()
    private var twoLevelRefreshListener: OnTwoLevelRefreshListener? = null

    /** The parent page that hosts the two-level header, when the circles' home is a home tab (NewsAdapter). */
    fun setTwoLevelRefreshListener(listener: OnTwoLevelRefreshListener?) {
        twoLevelRefreshListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        val adapter = GroupAdapter(requireContext(), list)
        this.adapter = adapter
        adapter.setStatPage(this)
        // Five spans: each followed circle takes one, so five fit on a line; every other row takes
        // all five.
        val layoutManager = GridLayoutManager(context, 5)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (adapter.getItemViewType(position) == GroupUIModel.Type.TYPE_FOCUS_ITEM) 1 else 5
        }
        list.layoutManager = layoutManager
        list.adapter = adapter
        adapter.setLoadMoreEnable(false)
        // Nothing is fetched when nextUrl is null.
        adapter.setLoadMore(list, layoutManager) { nextUrl?.let { loadTopics(it) } }
        adapter.setOnGroupItemListener(object : GroupAdapter.OnGroupItemListener {
            override fun onThreadClicked(item: ThreadEntity?, position: Int) {
                // A null thread is ignored.
                item ?: return
                startActivity(Intent(context, ThreadInfoActivity::class.java).putExtra("tid", item.id))
            }

            override fun onCoterieClicked(coterie: CoterieModel?, position: Int) {
                if (coterie == null) return
                if (coterie.id == 0) {
                    // the "see more" cell CommunityGroupViewModel puts after the followed circles: the list of
                    // all circles (main/group/grouplist), unless this page is that list already
                    if (activity !is NewGroupListActivity) {
                        SchemeRouter.route(context, SchemeRouter.route(context, "ralvador://" + GlobalScheme.AllGroupScheme.VALUE_ALL_GROUP_V1), scheme)
                    }
                    return
                }
                UserProfileNavigator.openGroup(context, coterie.id.toString(), coterie.type, scheme, PageEntryPoseModel.fromClick())
            }

            override fun onFocusEmptyClicked() {
                val context = context ?: return
                // The login screen opens only when the user still needs to log in; otherwise the
                // tap does nothing.
                if (AppUtils.needLogin(context)) {
                    SchemeRouter.startActivity(context, Intent(context, ShareHelper.getLoginActivityClass()), scheme)
                }
            }

            override fun onActionClicked(type: Int) {
            }
        })
        val viewModel = ViewModelProvider(this).get(CommunityGroupViewModel::class.java)
        // Observing with the view's lifecycle stops updates when the view is destroyed.
        viewModel.news.observe(viewLifecycleOwner) { model ->
            focus = model?.data?.list
            show()
        }
        // The three loads run at once, and each answer calls show().
        viewModel.loadMyGroup()
        loadHot()
        // The fragment's fields outlive its view, so a recreated view would otherwise add the
        // first page a second time.
        topics.clear()
        loadTopics("${ApiConfig.Endpoints.BASE_URL}/v3/group/dsite/recommend")
        return list
    }

    private fun loadHot() {
        HttpClient.get("${ApiConfig.Endpoints.BASE_URL}/v3/group/dsite/hotGroup")
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(requestTag)
            .converter(GsonConverter(object : TypeToken<NewsListGsonModel>() {}))
            .enqueue(object : ResponseListener<NewsListGsonModel>() {
                override fun onResponse(response: NetworkResponse<NewsListGsonModel>) {
                    hot = response.body()?.data?.list
                    show()
                }
            })
    }

    private fun loadTopics(url: String) {
        HttpClient.get(url)
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(requestTag)
            .converter(GsonConverter(object : TypeToken<ThreadListEntity>() {}))
            .enqueue(object : ResponseListener<ThreadListEntity>() {
                override fun onResponse(response: NetworkResponse<ThreadListEntity>) {
                    val body = response.body()
                    // Appends, so pages add up in the order they arrive.
                    body?.data?.let { topics.addAll(it) }
                    // An empty link counts as none: "" gives null, and paging ends.
                    nextUrl = body?.next?.takeIf { it.isNotEmpty() }
                    adapter?.setLoadMoreEnable(nextUrl != null)
                    adapter?.setLoadMoreState(if (nextUrl != null) 0 else 3)
                    show()
                }

                override fun onError(response: NetworkResponse<ThreadListEntity>) {
                    // On failure nextUrl and the enable flag stay as they were; only the load-more
                    // row's state becomes 4.
                    adapter?.setLoadMoreState(4)
                    show()
                }
            })
    }

    /** The rows in GroupAdapter's types: top circles, my circles' title and items, recommended threads' title and rows. */
    private fun show() {
        val rows = ArrayList<GroupUIModel>()
        // The hot circles' row appears only when the list has entries.
        if (!hot.isNullOrEmpty()) {
            rows.add(GroupUIModel(GroupUIModel.Type.TYPE_TOP_GROUP).apply { setHotModels(hot) })
        }
        val focus = focus
        rows.add(GroupUIModel(GroupUIModel.Type.TYPE_TITLE, GroupUIModel.TitleType.TYPE_TITLE_FOCUS_NO_DESC))
        // A list holding only id-0 cells counts as empty: one lone "see more" cell gives the empty
        // row.
        if (focus.isNullOrEmpty() || focus.all { it.id == 0 }) {
            rows.add(GroupUIModel(GroupUIModel.Type.TYPE_FOCUS_EMPTY))
        } else {
            // Every entry gets an item cell, the id-0 "see more" cell included, which
            // onCoterieClicked tells apart by its id.
            focus.forEach {
                rows.add(GroupUIModel(GroupUIModel.Type.TYPE_FOCUS_ITEM).apply {
                    setFocusModel(it)
                    setFocusType(GroupUIModel.FocusType.TYPE_FOCUS_NORMAL)
                })
            }
        }
        // The recommended threads' title appears only once there is at least one thread.
        if (topics.isNotEmpty()) {
            rows.add(GroupUIModel(GroupUIModel.Type.TYPE_TITLE, GroupUIModel.TitleType.TYPE_TITLE_TOPIC_HOT))
            topics.forEach { rows.add(GroupUIModel(GroupUIModel.Type.TYPE_TOPIC_HOT_ITEM).apply { setTopicModel(it) }) }
        }
        // The adapter gets a whole new row list on each call, so nothing is merged.
        adapter?.setData(rows)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Requests are cancelled with the view, since their answers call show() on the adapter.
        HttpClient.cancel(requestTag)
    }

    /**
     * The hosting BaseActivity's scheme, or null under any other host; the routes above pass it
     * on.
     */
    override fun getScheme(): String? = (activity as? com.ralvador.news.BaseActivity)?.scheme

    override fun getPageSpecificName(): String = "BaseGroupFragment"

    override fun startActivity(intent: Intent) {
        super<Fragment>.startActivity(intent)
    }

    @Suppress("DEPRECATION")
    public override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super<Fragment>.startActivityForResult(intent, requestCode)
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int, position: Int): BaseGroupFragment {
            val fragment = BaseGroupFragment()
            fragment.arguments = Bundle().apply {
                // Both values go into the arguments, which survive recreation of the fragment.
                putInt("type", type)
                putInt("position", position)
            }
            return fragment
        }
    }
}
