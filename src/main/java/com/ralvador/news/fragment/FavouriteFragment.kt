/*
 * Shows a paged list of articles from FavViewModel for an integer type taken from the fragment
 * arguments, with pull-to-refresh, paging when scrolled to the bottom, and video auto-play tied to
 * page visibility. onCreateView reads the type and calls setupView, which builds the list and
 * adapter, gets the ViewModel, registers observers in setListener and then requests the first
 * page. Article emissions replace the adapter data and restart auto-play. State emissions decide
 * whether more pages may be requested, and visibility emissions pause or restart playback. An
 * EventMessage only marks that a refresh is due on the next onResume.
 */
package com.ralvador.news.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.module.news.R
import com.ralvador.news.adapter.NewsListAdapter
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.video.AutoPlayConfig
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.XListView
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration
import com.ralvador.news.viewmodel.FavViewModel
import com.ralvador.videolib.play.VideoPlayerManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import com.ralvador.event.EventMessage

@NBSInstrumented
class FavouriteFragment : BaseFragment(), View.OnClickListener,
        XListView.OnXListViewListener {
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: NewsListAdapter? = null
    private var mView: View? = null
    private var mHeaderItemDecoration: PinnedHeaderItemDecoration? = null
    private var mLayoutManager: CommonLinearLayoutManager? = null
    private var mEmptyView: EmptyView? = null
    /**
     * Stays 0 when no arguments are supplied.
     */
    var mType: Int = 0
    /**
     * Read by the scroll listener before paging and cleared when the state stream emits 6.
     */
    var mCanLoadMore = true
    /**
     * Set by onEvent and consumed once in onResume.
     */
    private var isNeedRequest = false
    /**
     * Holds the last visibility state seen, so repeated emissions of the same state are ignored.
     */
    private var mIsVisible = false

    var mViewModel: FavViewModel? = null

    private fun initView(view: View?) {
        mEmptyView = view?.findViewById(R.id.view_list_empty_layout)
        setupView(view)
    }

    private fun setListener() {
        mSwipeRefreshLayout?.setOnRefreshListener {
            onRefresh()
        }
        // Each emission stops the refresh spinner and replaces the whole adapter list. The empty
        // view is shown only when the adapter count is 0 and the list is null or empty. Any
        // playing item is then released and auto-play restarts after a delay of 300.
        mViewModel?.articlesLiveData?.observe(viewLifecycleOwner) {
            mSwipeRefreshLayout?.isRefreshing = false
            mAdapter?.setNewsGsonModels(it)
            mAdapter?.notifyDataSetChanged()
            if (mAdapter?.count == 0 && (it.isNullOrEmpty())) {
                mEmptyView?.onEmpty()
            } else {
                mEmptyView?.show(false)
            }

            if (mIsVisible) {
                VideoPlayerManager.Companion.getInstance().pause()
            }
            mAdapter?.getAutoPlay()?.getPlayingItem()?.release()
            mAdapter?.getAutoPlay()?.startDelayed(300)
        }
        mViewModel?.stateLiveData?.observe(viewLifecycleOwner) {
            // For example, a state of 6 stops further paging, while any other value or null allows
            // it again.
            mCanLoadMore = it == null || it != 6
            mAdapter?.setLoadMoreState(it!!)
            mAdapter?.notifyDataSetChanged()
        }

        // Pause playback when the page is hidden, restart auto-play when it is shown again
        mFragmentVisibleState.observe(viewLifecycleOwner) {
            // A null or 0 value counts as visible, and any other value counts as hidden.
            if (it == null || it == 0) {
                if (mIsVisible) {
                    return@observe
                }
                mIsVisible = true
                // mIsVisible is updated before this check, so the state stays tracked even when
                // there is no adapter yet.
                if (mAdapter == null) {
                    return@observe
                }
                mAdapter?.getAutoPlay()?.getPlayingItem()?.release()
                mAdapter?.getAutoPlay()?.startDelayed(300)
            } else {
                if (!mIsVisible) {
                    return@observe
                }
                mIsVisible = false
                if (mAdapter == null) {
                    return@observe
                }
                VideoPlayerManager.Companion.getInstance().pause()
                mAdapter?.getAutoPlay()?.reset()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.refresh -> {
                mEmptyView?.showNetworkNotGoodStatus(false)
                onRefresh()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with no parent, so the layout is not attached to the container.
        mView = inflater.inflate(R.layout.fragment_favourite, null)
        val args = arguments
        if (args != null) {
            mType = args.getInt("type")
        }
        initView(mView)
        return mView
    }

    override fun onDestroy() {
        mSwipeRefreshLayout?.clearAnimation()
        super.onDestroy()
    }

    fun onEvent(event: EventMessage?) {
        isNeedRequest = true
    }

    /**
     * Passing false asks for the next page. The empty string and mType are passed exactly as
     * onRefresh passes them.
     */
    override fun onLoadMore() {
        mViewModel?.loadArticles(false, "", mType)
    }

    override fun onRefresh() {
        // Passing true asks for a reload from the start.
        mViewModel?.loadArticles(true, "", mType)
    }

    override fun onResume() {
        super.onResume()
        // A refresh requested by onEvent runs once on resume, and then the flag is cleared.
        if (isNeedRequest) {
            onRefresh()
            isNeedRequest = false
        }
        mAdapter?.onResume()
    }

    override fun getPageGenericName(): String {
        return "/favourite"
    }

    fun setupView(view: View?) {
        mRecyclerView = view?.findViewById(R.id.list)
        mLayoutManager = CommonLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView?.layoutManager = mLayoutManager
        // Needs the inflated layout to contain R.id.list, because the RecyclerView is
        // force-unwrapped here. Item clicks are ignored.
        mAdapter = object : NewsListAdapter(requireActivity(), 0, this, mRecyclerView!!) {
            override fun onItemClick(position: Int, model: NewsGsonModel?) {}
        }
        mAdapter?.getAutoPlay()?.setCallback(object : AutoPlayConfig.Callback {
            override fun enable(): Boolean {
                // Auto-play is allowed only while isFragmentVisible returns true.
                return isFragmentVisible()
            }

            override fun videoAutoPlay(): Boolean {
                return true
            }
        })
        mRecyclerView?.adapter = mAdapter
        mHeaderItemDecoration = PinnedHeaderItemDecoration.Builder(RecyclerView.VERTICAL).disableHeaderClick(false).create()
        mRecyclerView?.addItemDecoration(mHeaderItemDecoration!!)
        mRecyclerView?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Pages only when idle and the last item is visible. For example, with 20 items
                // and last visible position 19, 19 + 1 = 20 matches and onLoadMore runs.
                if (mCanLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE && mAdapter?.itemCount ==
                                (mLayoutManager?.findLastVisibleItemPosition()
                                ?: 0) + 1) {
                    onLoadMore()
                }

            }
        })
        mSwipeRefreshLayout = view?.findViewById(R.id.swipe_refresh_layout)
        // The order matters: setListener needs both the ViewModel and the swipe layout, and
        // onRefresh comes last so the observers exist before data arrives.
        mViewModel = ViewModelHelper.of(this).get(FavViewModel::class.java)
        setListener()
        onRefresh()
    }

    companion object {
        const val TYPE_FAV = 0
        const val TYPE_HISTORY = 1
        const val TYPE_ZAN = 2
        @JvmStatic
        fun newInstance(type: Int) = FavouriteFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }
}
