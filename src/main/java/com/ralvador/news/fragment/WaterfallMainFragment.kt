/*
 * Shows one news tab as a pull-to-refresh feed that uses either two staggered columns or one, and
 * merges ads into the news rows at the positions the ads ask for. A refresh starts a news request
 * through WaterfallPageManager and an ad request through NewsListAdsRequest at the same time. A
 * counter holds the list back until both have answered, and then handleNewsRequest shows the rows.
 * Scrolling to the end requests the next page and, on some tabs, the next page of ads. The
 * fragment's visibility events drive the first request, video autoplay and ad exposure reporting.
 */
package com.ralvador.news.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import analytics.EventReporter
import tracking.TrackingConfig

import com.alvoro.core.CoreUtils
import com.ralvador.ads.sdk.base.AdsItemAttachListener
import com.ralvador.ads.sdk.base.AdsDetachable
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.core.AccountManager
import com.ralvador.core.CoreApp
import com.ralvador.core.SpacesItemDecoration
import com.ralvador.core.view.CommonStaggeredGridLayoutManager
import com.ralvador.library.ui.view.refresh.SmartRefreshLayout
import com.ralvador.module.news.R
import com.ralvador.news.BaseDqdActivity
import com.ralvador.news.ScoreCallback
import com.ralvador.news.WaterfallRefreshListener
import com.ralvador.news.adapter.NewsListAdapter
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.manager.FollowHelper
import com.ralvador.news.manager.WaterfallPageManager
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.twolevel.AdsTwoLevelHeader
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.NewsListAdsRequest
import com.ralvador.news.video.AutoPlayConfig
import com.ralvador.news.view.EmptyView
import com.ralvador.videolib.play.VideoPlayerManager
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.google.gson.JsonObject

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 新版列表（包括广告封面，双列、单列的信息、Video）
 */
class WaterfallMainFragment : NewsFragment(), AccountManager.AccountListener, WaterfallRefreshListener, ScoreCallback {

    private var swipeRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var vsEmpty: ViewStub? = null
    private var mEmptyView: EmptyView? = null
    private var mAdsTwoLevelHeader: AdsTwoLevelHeader? = null
    /**
     * Guards against overlapping requests: onRefresh and onLoadMore return early while it is set,
     * and handleNewsRequest or the page manager's setRequestRunning callback clears it.
     */
    private val requestRunning = AtomicBoolean(false)
    private var adapter: NewsListAdapter? = null
    /**
     * Page of news shown last: handleNewsRequest resets it to 1 on a fresh list and adds one per
     * appended page, even when that page came back empty.
     */
    private var mPage = 1
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Time the tab was last resumed, used by onPause to work out how long it stayed on screen.
     */
    private var mStartEnterTime: Long = System.currentTimeMillis()
    private var shouldRefresh = false

    private var mParentFragmentShowing = true
    /**
     * Latest news list from the network. It waits here until responseRefresh sees the ad response
     * as well.
     */
    private var mNewsGsonModels: MutableList<NewsGsonModel>? = null
    /*瀑布流管理*/
    private var mWaterfallPageManager: WaterfallPageManager? = null
    private var mLayoutManager: CommonStaggeredGridLayoutManager? = null
    private var mSpacesItemDecoration: SpacesItemDecoration? = null
    /**
     * Set to true after a page is appended and to false after a refresh answer; the parent reads
     * it through getBottomTabRefreshStatus.
     */
    private val mIsNeedShowBottomRefresh = MutableLiveData<Boolean>()
    private var mNewsListAdsRequest: NewsListAdsRequest? = null
    private var mRefreshNewsListAdsRequest: NewsListAdsRequest? = null
    /**
     * Counts the answers a refresh still waits for. onRefresh sets it to 2, and the news answer
     * and the ad answer each take one off, so the list is shown only at 0.
     */
    private var mRequestCount = 0
    private var mOnPauseTimeStamp = 0L;

    override fun getBottomTabRefreshStatus(): MutableLiveData<Boolean> {
        return mIsNeedShowBottomRefresh
    }

    override val layoutId: Int
        get() = R.layout.fragment_waterfall_main

    /**
     * 父类Fragment强制刷新
     */
    override fun onRefreshForce() {
        refreshDelay()
    }

    override fun onWaterfallRefresh(waterfallStyle: String?) {
        // Switching the column style is skipped when the fragment is detached or hidden.
        if (isFragmentDetached) return

        if (!isFragmentVisible) {
            return
        }

        mModel?.feed_style = waterfallStyle

        // Rebuilds the list for the new style: spacing decoration only in two columns, an empty
        // adapter, a new layout manager, then a fresh request.
        showEmptyLoading(true)
        // 移除原ItemDecoration
        if (null != mSpacesItemDecoration) {
            mRecyclerView?.removeItemDecoration(mSpacesItemDecoration!!)
        }
        val mSpanCount: Int
        if (mModel?.showWaterfallStyle() == true) {
            mSpanCount = 2
            if (null == mSpacesItemDecoration) {
                val spacesValues = requireContext().resources.getDimension(R.dimen.spacing).toInt()
                mSpacesItemDecoration = SpacesItemDecoration(spacesValues)
            }
            // 给RecyclerView添加ItemDecoration
            mRecyclerView?.let { mSpacesItemDecoration?.let { it1 -> it.addItemDecoration(it1) } }
        } else {
            mSpanCount = 1
        }

        adapter?.apply {
            mAds.clear()
            // The row count is read before clearData, so the posted removal notice covers every
            // row the RecyclerView still knows about. Posting it keeps the notice out of any
            // layout pass that is running.
            val size = itemCount
            clearData();
            Logger2.instance.log(TAG, "[handleNewsRequest] 排查Android RecyclerView is computing a layout问题, 切换类型")
            mHandler.post {
                adapter?.notifyItemRangeRemoved(0, size)
            }
        }
        /*创建新的布局管理器*/
        mLayoutManager = CommonStaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView?.layoutManager = mLayoutManager
        //解决item错乱，item切换顺序错乱问题
        mLayoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        // Setting the adapter again attaches it to the new layout manager created above.
        mRecyclerView?.adapter = adapter
        adapter?.autoPlay?.setCallback(object : AutoPlayConfig.Callback {
            override fun enable(): Boolean {
                return isFragmentVisible
            }

            override fun videoAutoPlay(): Boolean {
                return mModel?.auto_play_video == true
            }

        })
        //重新请求一次数据
        onRefresh()
    }

    override fun initView(view: View) {
        mTabId = mModel?.id.toString()
        swipeRefreshLayout = view.findViewById<View>(R.id.swipe_refresh_layout) as SmartRefreshLayout?
        mRecyclerView = view.findViewById<View>(R.id.latest_news_listdata) as RecyclerView?
        vsEmpty = view.findViewById<View>(R.id.vs_empty) as ViewStub?
        mAdsTwoLevelHeader = view.findViewById<View>(R.id.header_ad) as AdsTwoLevelHeader?
        mAdsTwoLevelHeader?.setEnableTwoLevel(false)
        swipeRefreshLayout?.apply {
            setEnableLoadMore(false)
        }
        // Runs once, when the main queue first goes idle (returning false removes the handler),
        // and shows the loading state if no data has arrived by then.
        Looper.myQueue().addIdleHandler {
            if (!mLoaded) {
                showEmptyLoading(true)
            }
            false
        }
        setupViews()
    }

    private fun setupViews() {
        // Item clicks with an empty id are not reported; other clicks send a detail event whose
        // source is relate or normal.
        adapter = object : NewsListAdapter(requireActivity(), CoreUtils.parseLong(mTabId, 0L), this@WaterfallMainFragment, mRecyclerView!!) {
            override fun onItemClick(position: Int, model: NewsGsonModel?) {
                model?.apply {
                    if (StringUtils.instance.isIdEmpty(model.id)) {
                        return
                    }
                    EventReporter.TrackEventBuilder()
                        .start()
                        .page(myself)
                        .id(id)
                        .type("detail")
                        .source(if (model.isRelated) "relate" else "normal")
                        .statData(model.stat_data)
                        .send()
                }
            }
        }

        adapter?.setOnRefreshCallBack(refreshClick)
        val activity = requireActivity()
        val fragmentScheme = getScheme()
        val helper = FollowHelper(activity, fragmentScheme, adapter, this@WaterfallMainFragment)
        adapter?.apply {
            setFollowCallBack(helper.createFollowCallback(this))
        }

        // Two columns with a spacing decoration in waterfall style, otherwise one column.
        // onWaterfallRefresh repeats this choice when the style changes.
        val mSpanCount: Int
        if (mModel?.showWaterfallStyle() == true) {
            mSpanCount = 2
            val spacesValues = requireContext().resources.getDimension(R.dimen.spacing).toInt()
            mSpacesItemDecoration = SpacesItemDecoration(spacesValues)
            mSpacesItemDecoration?.let {
                mRecyclerView?.addItemDecoration(it)
            }
        } else {
            mSpanCount = 1
        }

        mLayoutManager = CommonStaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView?.layoutManager = mLayoutManager
        //解决item错乱，item切换顺序错乱问题
        mLayoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mRecyclerView?.adapter = adapter
        // Turns off item animations for the rows this fragment inserts, removes and changes.
        mRecyclerView?.itemAnimator = null
        adapter?.autoPlay?.setCallback(object : AutoPlayConfig.Callback {
            override fun enable(): Boolean {
                return isFragmentVisible
            }

            override fun videoAutoPlay(): Boolean {
                return mModel?.auto_play_video == true
            }

        })
    }

    var mIsFirstRequest = true

    private fun isScrollStateIdle(): Boolean {
        // Checks both the scroll state and the layout pass; isRequestRunning treats a false result
        // as busy.
        return mRecyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE || mRecyclerView?.isComputingLayout != true
    }

    fun isRequestRunning(): Boolean {
        // Reports busy while the empty view is showing, while a request is running, or when
        // isScrollStateIdle returns false.
        return if (mEmptyView?.isShowing() == true) {
            true
        } else !isScrollStateIdle() || requestRunning.get()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger2.instance.log(TAG, "[onActivityCreated] 是否可见? $mIsVisible & $mIsFirstRequest")
        // A tab that is not visible yet refreshes at once only when it has no cached data; with a
        // cache, the first request is left to visibleStateChange.
        if (!mIsVisible && mIsFirstRequest) {
            var cacheState = true
            mModel?.apply {
                cacheState = AppSettings.instance.hasCache(requireContext(), id)
                Logger2.instance.log(TAG, "[onActivityCreated] 是否缓存? $cacheState")
                if (!cacheState) {
                    onRefresh()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the tab label to the log tag, so log lines can be told apart per tab.
        TAG += mModel?.label
        mIsNeedShowBottomRefresh.value = false
        AccountManager.Provider.get().register(this)
        mOnPauseTimeStamp = System.currentTimeMillis();
        // The page manager hands results back through these overrides, and each of them marks the
        // data as loaded, which onLogin, onLogout and the idle loading check read.
        mWaterfallPageManager = object : WaterfallPageManager(this) {

            override fun dataChange(position: Int) {
                mLoaded = true
                mHandler.post { adapter?.notifyItemChanged(position) }
                // The changed row is redrawn after a post, while the scroll is requested straight
                // away.
                scrollToPosition(position)
            }

            override fun getList(): List<NewsGsonModel>? {
                mLoaded = true
                return adapter?.data
            }

            override fun handleRequestMore(gsonModels: MutableList<NewsGsonModel>?) {
                mLoaded = true
                handleNewsRequest(gsonModels, false)
                // Set after a page is appended; handleRequestRefresh sets it back to false.
                mIsNeedShowBottomRefresh.value = true
            }

            override fun handleRequestRefresh(gsonModels: MutableList<NewsGsonModel>?, fromCache: Boolean) {
                if (isFragmentDetached) return
                mLoaded = true
                Logger2.instance.log("TestCache", "返回数据，是否是缓存? $fromCache & 列表目前数量? " + (adapter?.itemCount) + " & 返回的列表数量? " + (gsonModels?.size
                        ?: "null"))
                // Only an empty network answer for a list that is also empty shows the empty view
                // and records that the tab has no cache. An empty answer for a list that has rows
                // falls through and leaves the rows in place.
                if ((gsonModels == null || gsonModels.isEmpty()) && null != adapter) {
                    if ((adapter?.itemCount ?: 0) <= 0) {
                        if (!fromCache) {
                            Logger2.instance.log("TestCache", "缓存 & 接口 都没数据返回")
                            AppSettings.instance.setCacheState(requireContext(), mModel?.id ?: 0, false)
                            showEmpty(true)
                            finishRefresh()
                            requestRunning.set(false)
                            return
                        }
                    }
                }
                // Any network answer that reaches this point records that the tab now has a cache,
                // and AppSettings.hasCache reads that in onActivityCreated.
                if (!fromCache) {
                    AppSettings.instance.setCacheState(requireContext(), mModel?.id ?: 0, true)
                }
                mNewsGsonModels = gsonModels
                // Cached rows are shown at once without the counter. Network rows wait for the ad
                // answer: with a count of 2, the news answer brings it to 1, and only the ad
                // answer brings it to 0.
                if (fromCache) {
                    Logger2.instance.log("TestCache", "使用缓存数据")
                    handleNewsRequest(gsonModels, true)
                } else {
                    --mRequestCount//接口失败也要调用responseRefresh，用于自动刷新
                    responseRefresh()
                }
                mIsNeedShowBottomRefresh.value = false
            }

            override fun isWaterfall(): Boolean {
                return mModel?.showWaterfallStyle() == true
            }

            // Lets the page manager clear the running flag itself, without going through
            // handleNewsRequest.
            override fun setRequestRunning() {
                mLoaded = true
                requestRunning.set(false)
            }
        }
        // Passes null as the business id once the page manager has been created.
        setBusinessId(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the listener registration made in onCreate.
        AccountManager.Provider.get().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mRecyclerView != null) {
            // Marks the adapter destroyed and resets its load-more state when the view goes away.
            // The scroll callbacks set the destroyed flag back to false on the next scroll.
            adapter?.setLoadMoreState(0)
            adapter?.setIsDestroy(true)
        }
        finishRefresh()
        adapter?.stopPlay()
    }

    fun onEvent(event: BaseNewsFragment.BaseNewsHiddenEvent?) {
        // Keeps track of whether the parent fragment is hidden. setUserVisibleHint reads this to
        // ignore changes made while the parent is hidden.
        if (event != null && event.hidden) {
            mParentFragmentShowing = false
            if (userVisibleHint) {
                onFragmentStateChanged(false)
            }
        } else {
            mParentFragmentShowing = true
            if (userVisibleHint) {
                onFragmentStateChanged(true)
            }
        }
    }

    override fun setListener() {
        // The parent view model can turn pull-to-refresh on or off. A navigate event scrolls the
        // visible tab to the top and refreshes it.
        baseMainViewModel?.looperScroller?.observe(viewLifecycleOwner) { isEnabled -> swipeRefreshLayout?.setEnableRefresh(isEnabled) }
        baseMainViewModel?.navigateEvent?.observe(viewLifecycleOwner) {
            if (isFragmentVisible) {
                scrollToPositionToTop(mPosition)
                onRefresh()
            }
        }
        swipeRefreshLayout?.setOnRefreshListener{
            onRefresh()
            mAdsTwoLevelHeader?.updateUI()
            reportRefresh()
        }
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter?.autoPlay?.scrollInPlay()

                    try {
                        mLayoutManager?.invalidateSpanAssignments()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val endList = mLayoutManager?.findLastCompletelyVisibleItemPositions(null) ?: return
                Logger2.instance.log(TAG, "[onScrollStateChanged] position: " + endList[0])
                // Only the first column's last fully visible position is checked. For example,
                // with 20 rows, position 19 fully shown and the scroll idle, the next page is
                // requested.
                if (adapter != null && adapter!!.itemCount == endList[0] + 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onLoadMore()
                    }
                }
                adapter?.setIsDestroy(false)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val sListPos1 = mLayoutManager?.findFirstVisibleItemPositions(null) ?: return
                val sListPos2 = mLayoutManager?.findLastCompletelyVisibleItemPositions(null) ?: return
                val position1 = sListPos1[0]
                val position2 = sListPos2[0]

                adapter?.autoPlay?.apply {
                    // Stops autoplay for a video that left the range from the first visible
                    // position to the last fully visible one, both taken from the first column.
                    scrollOutStop(position1, position2, -1)
                }

                adapter?.setIsDestroy(false)
            }
        })

        // Visibility values from the parent go to visibleStateChange, where 0 means visible.
        mFragmentVisibleState.observe(this) { integer -> visibleStateChange(integer) }
    }

    fun onLoadMore() {
        if (requestRunning.get()) return

        // Puts the footer into its loading state and redraws the last row, the footer, before it
        // asks the page manager for more.
        adapter?.setLoadMoreState(2)
        mHandler.post {
            adapter?.apply {
                notifyItemChanged(itemCount - 1)
            }
        }

        requestRunning.set(true)
        mWaterfallPageManager?.requestLoadMore()
    }

    override fun onResume() {
        super.onResume()
        mStartEnterTime = System.currentTimeMillis()
        mIsVisible = true
        if (shouldRefresh) {
            refreshDelay()
            shouldRefresh = false
        } else {
            adapter?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()

        mIsVisible = false
        onFragmentStateChanged(false)
        // 停留时长
        val stayTime = System.currentTimeMillis().minus(mStartEnterTime).toFloat()
        val urlFragment = "/home/" + mTabId + if (mModel?.showWaterfallStyle() == true) "/2" else "/1"
        EventReporter.instance.reportClickRate("show_click_rate", "show", urlFragment, mTabId, "", "", stayTime, null)
        mStartEnterTime = System.currentTimeMillis()
    }

    private fun onFragmentStateChanged(show: Boolean) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes are ignored while the parent fragment is hidden.
        if (!mParentFragmentShowing) {
            return
        }
        // The first time the tab becomes visible after its views exist, it refreshes once, and
        // mRefreshedAfterCreate stops later repeats.
        if (isVisibleToUser && !mRefreshedAfterCreate && swipeRefreshLayout != null) {
            mRefreshedAfterCreate = true
            onRefresh()
            return
        }
        onFragmentStateChanged(isVisibleToUser)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the tab model and position so the fragment can be rebuilt.
        outState.putParcelable("model", mModel)
        outState.putInt("position", mPosition)
        super.onSaveInstanceState(outState)
    }

    fun onRefresh() {
        if (requestRunning.get()) return

        // Releases any video that is playing before the list is replaced.
        VideoPlayerManager.getInstance().release()

        requestRunning.set(true)
        mRequestCount = 2//接口、广告计数器
        mWaterfallPageManager?.request()

        // Cancels an ad refresh that is still pending, so only the latest ad answer fills mAds.
        mRefreshNewsListAdsRequest?.cancel()
        val builder = NewsListAdsRequest.Builder()
                .setContext(context)
                .setTabId(mModel?.id ?: 0)
                .setChannel("tab")
                .setAdPosition(if (mModel?.showWaterfallStyle() == true) "24" else "2")
                .setRatio(if (mModel?.showWaterfallStyle() == true) 0f else 1f)
                .setPage(1)
        mRefreshNewsListAdsRequest = builder.build()
        // Clearing this flag makes visibleStateChange stop scheduling mRequestRunnable.
        mIsFirstRequest = false
        // 监听设置在构建之后
        builder.setListener(object : NewsListAdsRequest.ResponseCallback {
            override fun onResponse(adsModels: MutableList<AdsModel>?) {
                Logger2.instance.log("TestCache", "广告数据回来")
                --mRequestCount//广告处理成功、接口失败均需要计数
                mRefreshNewsListAdsRequest?.apply {
                    // Removes the delayed post of the request made at the end of onRefresh once an
                    // answer has arrived.
                    mMainHandler.removeCallbacks(this)
                }
                if (null == adsModels || adsModels.isEmpty()) {
                    // With no ads, the counter is still checked, so the news answer alone can show
                    // the list.
                    responseRefresh()
                    return
                }
                // When the fragment is detached, it returns before responseRefresh, so the list is
                // not updated.
                if (activity == null || isFragmentDetached()) {
                    return
                }
                // 处理DQD标识广告
                handleDQDAD(adsModels)
                // A refreshed ad set replaces the pending ads and is not added to them.
                mAds.clear()
                checkAndAddAds(adsModels)

                responseRefresh()
            }
        })
        mRefreshNewsListAdsRequest?.requestAds()
        // Posts the ad request object itself as a runnable after the interval from the app config.
        mMainHandler.postDelayed(mRefreshNewsListAdsRequest!!, ApiConfig.AppConstant.instance.refreshInterval())
    }

    /**
     * 接口、广告计数器都为0时，去刷新列表
     */
    fun responseRefresh() {
        Logger2.instance.log("TestCache", "mRequestCount $mRequestCount")
        // For example, the count is 2 after onRefresh, 1 after the news answer and 0 after the ad
        // answer, and only that last call shows mNewsGsonModels.
        if (mRequestCount == 0 && !isFragmentDetached()) {
            handleNewsRequest(mNewsGsonModels, true)
        }
    }

    /**
     * The adapter's refresh button uses the same delayed refresh as a forced refresh.
     */
    private val refreshClick = View.OnClickListener {
        refreshDelay()
    }

    private fun refreshDelay() {
        val layout = swipeRefreshLayout ?: return
        // Nothing happens while a pull refresh is already showing. Otherwise the list scrolls to
        // the top and the refresh starts 200 ms later.
        if (!layout.isRefreshing) {
            scrollToPosition()
            mMainHandler.postDelayed({ onRefresh() }, 200L)
        }
    }

    /**
     * 广告标识
     * */
    private fun handleDQDAD(adList: List<AdsModel?>?) {
        if (null != adList && adList.isNotEmpty()) {
            for (adsModel in adList) {
                // Ads without an ad_source are skipped and keep their type.
                if (adsModel?.ad_source == null) {
                    continue
                }
                // Picture ads get a new type only when their image style is vertical. Video ads
                // always get a new type, either the vertical one or the other one.
                when (adsModel.ad_type) {
                    "waterfall_single_picture" -> {
                        if ("vertical" == adsModel.ad_source?.img_style) {
                            adsModel.ad_type = "waterfall_single_picture_vertical"//dqd
                        }
                    }
                    "waterfall_double_picture" -> {
                        if ("vertical" == adsModel.ad_source?.img_style) {
                            adsModel.ad_type = "waterfall_double_picture_vertical"//dqd
                        }
                    }
                    "waterfall_single_video" -> {
                        if ("vertical" == adsModel.ad_source?.img_style) {
                            adsModel.ad_type = "waterfall_single_video_vertical_dqd"//dqd-竖屏
                        } else {
                            adsModel.ad_type = "waterfall_single_video_dqd"//dqd-横屏
                        }
                    }
                    "waterfall_double_video" -> {
                        if ("vertical" == adsModel.ad_source?.img_style) {
                            adsModel.ad_type = "waterfall_double_video_vertical_dqd"//dqd-竖屏
                        } else {
                            adsModel.ad_type = "waterfall_double_video_dqd"//dqd-横屏
                        }
                    }
                }
                Logger2.instance.log(TAG, "广告样式： " + adsModel.ad_type)
            }
        }
    }

    /**
     * 根据位置将广告加入数据。保证位置不变
     */
    private fun joinAd(data: MutableList<NewsGsonModel>?, preCount: Int) {
        // Each pending ad is placed by counting rows that are not special. When the first row
        // carries circles, every ad moves down one place.
        if (data.isNullOrEmpty() || mAds.isEmpty()) return
        val iterator = mAds.iterator()

        val offset = if (data[0].circles?.isNotEmpty() == true) 1 else 0
        Logger2.instance.log(TAG, "offset:${offset}")

        while (iterator.hasNext()) {
            val model = iterator.next()
            // An ad whose position is past the end of the list stays pending for a later page.
            if (model.position + offset > data.size) continue

            var count = 0 // 从1开始计数
            var adPosition = 0 // 广告位置
            val size = data.size
            // For an ad at position 3 with offset 0 and no special rows, the count reaches 4 at
            // index 3, and the loop stops at index 4, leaving adPosition 3, so the ad goes in
            // after three news rows.
            for (i in 0 until size) {
                if (count > model.position + offset) {
                    break
                }
                val item = data[i]
                if (AppUtils.isSpecialItem(item).not()) { // 特殊类型滤过不计算，不必显示广告。 ex.表头
                    ++count
                    adPosition = i
                }
            }
            val prePosition = adPosition - 1 // 上一个数据的位置
            // 前一项是48类型时，广告位置前移一位
            if (prePosition > 0 && prePosition < data.size && data[prePosition].viewType == 48) {
                adPosition--
            }

            // Too few countable rows for this ad makes the method return, so this ad and every ad
            // after it in mAds stay pending.
            if (count <= model.position + offset) {
                return
            } else if (adPosition < 0) {
                iterator.remove()
            } else {
                // Ads are inserted only at or after preCount. On a page append, preCount is the
                // old row count, so rows already shown are not shifted, and an ad that would land
                // earlier stays pending.
                if (adPosition <= data.size && adPosition >= preCount) {
                    val item = NewsGsonModel()
                    item.setAd(true)
                    // An ad added while the tab is hidden is marked gone.
                    model.is_gone = !userVisibleHint
                    item.setAdsModel(model)
                    data.add(adPosition, item)
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Posted by visibleStateChange for the first request and marks the tab as refreshed so
     * setUserVisibleHint does not refresh it again.
     */
    private val mRequestRunnable = Runnable {
        mRefreshedAfterCreate = true
        onRefresh()
    }
    private var mRefreshedAfterCreate: Boolean = false

    /**
     * Ads waiting to be inserted, sorted by AdsModel's own order. joinAd removes each ad once it
     * has been placed.
     */
    private val mAds: MutableList<AdsModel> = mutableListOf()

    /**
     * 广告请求
     */
    private fun loadMoreAds(page: Int) {
        Logger2.instance.log(TAG, "[loadMoreAds]： $page")
        // No more ad pages are requested while three or more ads are still waiting to be placed.
        if (mAds.size >= 3) {
            return
        }
        // Cancels a previous page request, so only the latest page can add ads.
        mNewsListAdsRequest?.apply {
            cancel()
            mNewsListAdsRequest = null
        }
        mNewsListAdsRequest = NewsListAdsRequest.Builder()
                .setContext(context)
                .setTabId(mModel?.id ?: 0)
                .setChannel("tab")
                .setAdPosition(if (mModel?.showWaterfallStyle() == true) "24" else "2")
                .setPage(page)
                .setListener(object : NewsListAdsRequest.ResponseCallback {
                    override fun onResponse(adsModels: MutableList<AdsModel>?) {
                        checkAndAddAds(adsModels)
                    }
                })
                .build().apply {
                    requestAds()
                }
    }

    private fun checkAndAddAds(list: List<AdsModel>?) {
        list?.apply {
            if (isNotEmpty()) {
                val newPositions = ArrayList<Int>()
                // Positions that already have a pending ad are collected first. A new ad with one
                // of those positions is dropped, and so is any focus_picture ad. Two new ads with
                // the same position are both kept, because this set is not updated inside the
                // loop.
                mAds.map {
                    newPositions.add(it.position)
                }
                for (item in iterator()) {
                    if (newPositions.contains(item.position) || "focus_picture" == item.ad_type) {
                        continue
                    }
                    mAds.add(item)
                }
                mAds.sort()
            }
        }
    }

    private fun handleNewsRequest(records: MutableList<NewsGsonModel>?, fresh: Boolean) {
        // Both cached and network refreshes come in as fresh; only appended pages add to the page
        // number.
        if (fresh) {
            mPage = 1
        } else {
            mPage += 1
        }
        finishRefresh()
        requestRunning.set(false)
        showEmptyLoading(false)
        // Empty or missing rows leave the list as it is. On a page append, the footer moves to its
        // end state and every row is redrawn.
        if (isFragmentDetached || records == null || StringUtils.instance.isListEmpty(records)) {
            if (!fresh) {
                Logger2.instance.log("TestCache", "翻页没数据了")
                adapter?.setLoadMoreState(3)
                mHandler.post {
                    adapter?.apply {
                        notifyItemRangeChanged(0, itemCount)
                    }
                }
            }
            return
        }
        var size = 0
        if (fresh) {
            //下拉刷新
            joinAd(records, size)
            Logger2.instance.log("TestCache", "下拉刷新列表")
            mHandler.post {
                adapter?.setData(records)
            }
        } else {
            //翻页刷新
            size = adapter?.count ?: 0
            val rows = adapter?.itemCount ?: 0
            adapter?.addData(records)
            joinAd(adapter?.data, size)
            val dataSize = size
            // The new rows go in where the footer was; the footer itself is counted only when the
            // list had no rows before.
            val added = (adapter?.itemCount ?: 0) - rows
            Logger2.instance.log("TestCache", "翻页刷新列表")
            mHandler.post {
                adapter?.apply {
                    notifyItemRangeInserted(dataSize, added)
                }
            }
        }
        if (isTabCanLoadMore()) {
            // Ads are always asked for one page ahead: after the first list, mPage is 1, so ad
            // page 2 is requested.
            loadMoreAds(mPage + 1)//广告翻页
        }
    }

    private var mAdCanLoadMoreTabs: List<Int>? = null

    private fun isTabCanLoadMore(): Boolean {
        // The test flag lets every tab page its ads; otherwise only tab ids in
        // AppUtils.adCanLoadMoreTabs can.
        if (CoreApp.INSTANCE.test_flag) {
            return true
        }
        mAdCanLoadMoreTabs = AppUtils.adCanLoadMoreTabs
        Logger2.instance.log(TAG, mAdCanLoadMoreTabs.toString())
        return mModel != null && mAdCanLoadMoreTabs?.contains(CoreUtils.parseInt(mModel?.id)) == true
    }

    private fun finishRefresh() {
        swipeRefreshLayout?.apply { finishRefresh() }
        // Stops the pull indicator and also tells the parent view model that the refresh has
        // ended.
        baseMainViewModel?.fireRefresh()
    }

    private fun reportSwitchFragment(recyclerView: RecyclerView?, state: Boolean) {
        recyclerView ?: return
        adapter ?: return

        recyclerView.layoutManager as StaggeredGridLayoutManager? ?: return
        val firsts = mLayoutManager?.findFirstVisibleItemPositions(null) ?: return
        val endList = mLayoutManager?.findLastCompletelyVisibleItemPositions(null) ?: return
        val position1 = firsts[0]
        val position2 = endList[0]

        // Visits positions from the first visible one up to, but not including, the last fully
        // visible one: first 3 and last 7 visit 3, 4, 5 and 6. Only rows whose view is
        // AdsDetachable are handled.
        for (i in 0 until position2 - position1) {
            val pos = position1 + i

            val viewHolder = recyclerView.findViewHolderForAdapterPosition(pos) ?: continue
            val glide = viewHolder.itemView
            if (glide is AdsDetachable) {
                if (!state) {
                    //通知广告view切换到不可见状态
                    (viewHolder.itemView as AdsDetachable).processDetach()
                    adapter?.setIsDestroy(false)
                } else {
                    // A detach listener is added before an ad row is attached, and only when the
                    // row index is within the adapter data.
                    if (adapter?.data != null && adapter?.data!!.size > pos) {
                        setAdsItemDetachListener(adapter?.data?.get(pos)!!, viewHolder)
                    }
                    (viewHolder.itemView as AdsDetachable).processAttach()
                }
            }
        }

    }

    override fun onLogin(user: UserEntity?) {
        // Reloads the feed on login or logout, but only once data has been loaded, so an empty tab
        // is not requested too early.
        if (!mLoaded) {//数据未初始化
            return
        }
        mWaterfallPageManager?.request()
    }

    override fun onLogout(user: UserEntity?) {
        if (!mLoaded) {
            return
        }
        mWaterfallPageManager?.request()
    }

    private var mLoaded = false
    fun visibleStateChange(gone: Int?) {
        Logger2.instance.log(TAG, "[visibleStateChange] $gone")

        // Until the first refresh runs, each visibility change removes and posts the first request
        // again, at once when the tab is visible to the user and after 200 ms otherwise, so
        // repeated changes lead to one request.
        if (mIsFirstRequest) {
            mMainHandler.removeCallbacks(mRequestRunnable)
            if (userVisibleHint) {
                mMainHandler.post(mRequestRunnable)
            } else {
                mMainHandler.postDelayed(mRequestRunnable, 200)
            }
        }

        if (gone == null) return
        // While isLaunch is true, visible values are ignored; the first hidden value clears the
        // flag.
        if (isLaunch) {
            if (gone == 0) {
                return
            }
            isLaunch = false
        }

        if (gone != 0) { // GONE or INVISIBLE

            Logger2.instance.log(TAG, "gone,mIsVisible " + mIsVisible)

            mAdsTwoLevelHeader?.finishTwoLevel()
            reportSwitchFragment(mRecyclerView, false)

            // Videos are stopped and autoplay is reset only when the tab was visible, the adapter
            // exists, and the activity is not a BaseDqdActivity whose isResumeEnable is false.
            if (!mIsVisible) return
            mIsVisible = false
            if (null == adapter) return
            if ((activity is BaseDqdActivity) && (activity as BaseDqdActivity).isResumeEnable().not()) return

            VideoPlayerManager.getInstance().stop()

            adapter?.autoPlay?.reset()
        } else { // visible
            Logger2.instance.log(TAG, "visible")
            reportSwitchFragment(mRecyclerView, true)
            // Becoming visible resumes the playing video and checks autoplay only on a change from
            // hidden to visible.
            if (mIsVisible) return
            mIsVisible = true
            if (adapter == null) return
            adapter?.autoPlay?.playingItem?.resume()
            adapter?.autoPlay?.scrollInPlay()

            onFragmentStateChanged(true)
        }
    }

    override fun getScheme(): String {
        // The tab id goes into the scheme, or an empty string when there is no model.
        return super.getScheme("main/home/tablist", if (mModel != null) mModel?.id.toString() + "" else "")
    }

    override fun getPageGenericName(): String {
        // Same page path as the stay report in onPause: /home/<id>/2 for two columns and
        // /home/<id>/1 for one.
        return if (mModel?.showWaterfallStyle() == true) "/home/${mModel?.id}/2" else "/home/${mModel?.id}/1"
    }

    /**
     * 队列变更 滚至顶部
     * */
    private fun scrollToPositionToTop(position: Int) {
        if (position == mPosition) {
            // The scroll is posted so it runs after any pending layout of the list.
            mRecyclerView?.post {
                mLayoutManager?.scrollToPosition(0)
            }
        }
    }

    private fun scrollToPosition(position: Int = 0) {
        // Posted for the same reason as above. refreshDelay calls it with the default 0 to go back
        // to the top.
        mRecyclerView?.post {
            mLayoutManager?.scrollToPosition(position)
        }
    }

    override fun onScored(jsonObject: JsonObject?) {

    }

    var isLaunch = true
        set(isLaunch) {
            field = isLaunch
        }
    private fun setAdsItemDetachListener(model: NewsGsonModel, viewHolder: RecyclerView.ViewHolder) {
        val listener: AdsItemAttachListener = object : AdsItemAttachListener {
            override fun onItemAttachOverOneSecond() {}
            override fun onItemDetach(duration: Long) {
                // On detach, an exposure event is reported only when the row has an id and was
                // shown for at least 1000 ms. It carries the row's stat_data and a relate or
                // normal source.
                if (StringUtils.instance.isIdEmpty(model.id) || duration < 1000) {
                    return
                }
                model.apply {
                    val trackingLight = TrackingConfig.create(this@WaterfallMainFragment).event("show")
                    if (null != model.stat_data) {
                        trackingLight.extras.putAll(model.stat_data!!)
                    }
                    if (model.isRelated) {
                        EventReporter.instance.reportDetach(trackingLight, "", model.id, duration, "relate")
                    } else {
                        EventReporter.instance.reportDetach(trackingLight, "", model.id, duration, "normal")
                    }
                }
            }
        }
        (viewHolder.itemView as AdsDetachable).addAdsItemDttachListener(listener)
    }

    private fun showEmpty(show: Boolean) {
        // A ViewStub can be inflated only once, so the inflated empty view is kept and reused by
        // both methods.
        if (mEmptyView == null) {
            mEmptyView = vsEmpty?.inflate() as EmptyView
        }
        mEmptyView?.apply {
            show(show)
        }
    }

    private fun showEmptyLoading(show: Boolean) {
        if (mEmptyView == null) {
            mEmptyView = vsEmpty?.inflate() as EmptyView
        }
        mEmptyView?.apply {
            showLoading(show)
        }
    }

    override fun initRequestTag(): String {
        return uniqueRequestTag
    }

    companion object {
        /**
         * Puts the tab model, position, top padding and page type into the arguments, where the
         * base class reads them back.
         */
        fun newInstance(model: TabsDbModel?, position: Int, paddingTop: Int, newsPageType: String?): WaterfallMainFragment {
            val fragment = WaterfallMainFragment()
            fragment.arguments = getBundle(model, position, paddingTop, newsPageType)
            return fragment
        }
    }
}
