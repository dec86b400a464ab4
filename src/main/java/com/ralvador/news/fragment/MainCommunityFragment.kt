/*
 * Hosts a community page that shows a followed-groups gallery above a ViewPager2 of tab sub pages
 * built from mModel's tab_list. Pulling to refresh reloads the user's groups through
 * CommunityGroupViewModel, and the observed result fills the gallery. onCreate must create the
 * view models before onCreateView inflates the binding and initView wires observers, tabs and
 * buttons onto it. mCurrentPosition and mSelectIndex track the selected page, mLoaded marks the
 * first group result, and mStartEnterTime times each stay for reporting in onPause and for auto
 * refresh in onResume. Login, logout, channel events and the publish button all drive the same
 * refresh layout, and a finished publish comes back through onActivityResult to the tab whose id
 * is 101.
 */
package com.ralvador.news.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.alvoro.core.CoreUtils
import com.ralvador.core.CoreApp
import com.ralvador.core.AccountManager
import com.ralvador.group.viewmodel.CommunityGroupViewModel
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.FragmentCommunity2MainBinding
import com.ralvador.news.BaseMainViewModel
import com.ralvador.news.adapter.NewsAdapter
import com.ralvador.news.adapter.TabNavigatorAdapter
import com.ralvador.news.entity.CommonNavigatorModel
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.listener.BottomFloatHost
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.model.gson.NewsListGsonModel
import com.ralvador.news.ForceRefreshFragment
import com.ralvador.news.BottomTabRefresher
import com.ralvador.news.ui.base.create.article.CreateCommentActivity
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ApmTracker
import com.ralvador.news.view.EmptyView
import com.alvoro.core.Logger2
import com.google.gson.JsonObject
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession

import com.ralvador.event.ChannelEvent
import com.ralvador.event.RefreshEvent

import net.lucode.hackware.magicindicator.ViewPager2Helper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import listener.OnRefreshListener

import analytics.EventReporter

/**
 * 社区
 */
class MainCommunityFragment : NewsFragment(), AccountManager.Listener, BottomTabRefresher {
    /**
     * Set in onCreateView; every use outside initView goes through safe calls, so callbacks that
     * arrive without a view do nothing.
     */
    private var _binding: FragmentCommunity2MainBinding? = null
    /**
     * Pull-to-refresh handler: clears navigateEvent on the shared BaseMainViewModel before
     * reloading the groups.
     */
    private val mOnRefreshListener =
        OnRefreshListener { refreshLayout ->
            if (baseMainViewModel != null) {
                Logger2.log(TAG, "[onRefresh]-[通知子页面刷新]")
                baseMainViewModel?.navigateEvent?.value = null
            }
            onRefresh()
        }

    /**
     * Page last reported by onPageSelected; used for the bottom tab status and for the forced sub
     * page refresh in onResume.
     */
    private var mCurrentPosition = 0
    private var mNewsAdapter: NewsAdapter? = null
    /**
     * Becomes true when the first group result arrives; until then login and logout don't refresh,
     * and the idle handler shows the empty view.
     */
    private var mLoaded = false
    private var mCommunityGroupViewModel: CommunityGroupViewModel? = null

    private var mEmptyView: EmptyView? = null

    /**
     * Page the waterfall icon click acts on; changes only when dealWaterfallIconShow finds a tab
     * model.
     */
    private var mSelectIndex = 0

    /**
     * Start of the current stay: onPause reports the time since it and resets it, and onResume
     * compares against it.
     */
    private var mStartEnterTime = System.currentTimeMillis()

    /**
     * Compares the id against each tab's id.toString(). With ids [100, 101, 102], "101" gives 1;
     * "999", an empty id or a missing list all give 0.
     */
    private fun getPagePosition(pagerId: String?): Int {
        val tabModels = mModel?.tab_list
        if (tabModels != null && tabModels.isNotEmpty() && !TextUtils.isEmpty(pagerId)) {
            for (i in tabModels.indices) {
                val id = tabModels[i].id.toString()
                if (pagerId == id) return i
            }
        }
        return 0
    }

    /**
     * The indicator is driven by hand with onPageSelected and a zero-offset onPageScrolled, so it
     * marks the new tab even though no swipe happened.
     */
    private fun changeFragment(position: Int) {
        _binding?.viewPager?.currentItem = position
        _binding?.tabLayout?.onPageSelected(position)
        _binding?.tabLayout?.onPageScrolled(position, 0f, 0)
        dealWaterfallIconShow(position)
    }

    /**
     * 根据当前tab的设置决定是否显示切换瀑布流按钮及其图标
     * @param position 当前选中的tab位置
     */
    private fun dealWaterfallIconShow(position: Int) {
        // An out-of-range position returns here, leaving mSelectIndex and the icon unchanged.
        val model = getTabsDbModel(position) ?: return
        mSelectIndex = position
        // When the toggle is offered, the icon shows the style a tap switches to: the
        // not-waterfall icon while the tab is in waterfall style.
        if (!model.shows_feed_style_toggle) _binding?.waterfallIcon?.visibility = View.GONE
        else {
            _binding?.waterfallIcon?.visibility = View.VISIBLE
            if (model.showWaterfallStyle()) _binding?.waterfallIcon?.setImageResource(R.drawable.icon_not_waterfall_style)
            else _binding?.waterfallIcon?.setImageResource(R.drawable.icon_waterfall_style)
        }

    }

    private fun getTabsDbModel(position: Int): TabsDbModel? {
        val tabModels = mModel?.tab_list
        // Returns null for a missing model or list, an empty list, or a position outside 0 to size
        // - 1, so callers may pass unchecked indexes.
        return if (mModel == null || tabModels == null || tabModels.isEmpty() || position >= tabModels.size || position < 0) null else tabModels[position]
    }

    /**
     * Kept as one instance so removeCallbacks can cancel a pending post before a new one.
     */
    private val mRequestRunnable = Runnable { onRefresh() }

    /**
     * True until the first onRefresh; while true, every visibility event posts the first request
     * again.
     */
    private var mIsFirstRequest = true

    private fun onRefresh() {
        // Cleared first so later visibility events stop posting the request.
        mIsFirstRequest = false
        Logger2.log(TAG, "[onRefresh]-[requestCircle]")
        mCommunityGroupViewModel?.loadMyGroup()
    }

    private var mPublishBtn: View? = null

    /**
     * Only reads: returns the status LiveData of the page at position when it is a
     * BottomTabRefresher, otherwise null, also before the adapter exists.
     */
    private fun setBottomTabStatus(position: Int): MutableLiveData<Boolean>? {
        var bottomTabRefreshStatus: MutableLiveData<Boolean>? = null
        val fragment = mNewsAdapter?.getFragment(position)
        if (fragment != null && fragment is BottomTabRefresher) {
            bottomTabRefreshStatus = fragment.getBottomTabRefreshStatus()
        }
        return bottomTabRefreshStatus
    }

    fun getTabClickListener(): TabNavigatorAdapter.OnTabClickListener {
        return object : TabNavigatorAdapter.OnTabClickListener {
            /**
             * Taps only switch pages; isCanOpen and model are not used.
             */
            override fun onClick(index: Int, isCanOpen: Boolean, model: TabsDbModel?) {
                changeFragment(index)
            }
        }
    }

    override fun initView(view: View) {
        initView()
    }

    /**
     * No layout id: the view comes from view binding in onCreateView.
     */
    override val layoutId: Int get() = 0

    override fun getPageGenericName(): String {
        return "/home"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the request code onPublishClick uses; 201 is the result code the publish screen
        // returns with an article.
        if (requestCode == 200 && resultCode == 201) {
            data?.let {
                val article = it.getStringExtra("insert_article")
                Logger2.log(TAG, "假写发布：$article")
                val workPosition = getPagePosition("101")
                changeFragment(workPosition)
                // The 300 ms delay lets the pager switch before the page is asked for; if that
                // page is not a SubscriptionNewsFragment, the article is dropped.
                mMainHandler.postDelayed({
                    val fragment = mNewsAdapter?.getFragment(workPosition)
                    if (fragment is SubscriptionNewsFragment) {
                        fragment.setTempShowData(article)
                    }
                }, 300)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Created before any view, so the refresh listener and initView's observers find it.
        baseMainViewModel = ViewModelHelper.provider(this).get(
            BaseMainViewModel::class.java
        )

        ApmTracker.instance()?.record("dqd_apm_page_time", scheme, System.currentTimeMillis())

        // Removed only in onDestroy, so onLogin and onLogout can arrive while no view exists.
        AccountManager.instance.get().addListener(this)

        mCommunityGroupViewModel = ViewModelHelper.provider(this).get(CommunityGroupViewModel::class.java)
    }

    /**
     * Throws when no binding exists; initView checks _binding before using it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCommunity2MainBinding.inflate(inflater, container, false)
        val rootView = _binding!!.rootLayout
        // Adds to the layout's own padding: 8 px in the layout with mPaddingTop 24 gives 32.
        if (mPaddingTop > 0) {
            rootView.setPadding(rootView.paddingLeft, rootView.paddingTop + mPaddingTop,
                rootView.paddingRight, rootView.paddingBottom)
        }
        Logger2.log(TAG, "paddingTop2: $mPaddingTop & ${rootView.paddingTop}")
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the spinner and hides the empty view before dropping it, so the next view inflates
        // its own stub.
        _binding?.swipeRefreshLayout?.finishRefresh()
        showEmpty(false)
        mEmptyView = null
    }

    override fun onDestroy() {
        AccountManager.instance.get().removeListener(this)
        super.onDestroy()
    }

    /**
     * Ends a running refresh when a RefreshEvent arrives; otherwise nothing happens.
     */
    fun onEvent(event: RefreshEvent?) {
        val swiper = _binding?.swipeRefreshLayout
        if (swiper != null && swiper.isRefreshing) swiper.finishRefresh()
    }

    override fun onLogin(user: UserEntity?) {
        // Both account changes refresh only after the first load and when no refresh is running;
        // autoRefresh then reaches mOnRefreshListener.
        if (!mLoaded) return
        if (_binding?.swipeRefreshLayout?.isRefreshing == true) return
        _binding?.swipeRefreshLayout?.autoRefresh()
    }

    override fun onLogout(user: UserEntity?) {
        if (!mLoaded) return
        if (_binding?.swipeRefreshLayout?.isRefreshing == true) return
        _binding?.swipeRefreshLayout?.autoRefresh()
    }

    private fun showEmpty(show: Boolean) {
        // The stub is inflated at most once per view and the result is kept. With no stub,
        // nothing is shown.
        if (mEmptyView == null) {
            val viewStub = _binding?.emptyStub?.viewStub
            if (viewStub != null) {
                mEmptyView = viewStub.inflate() as EmptyView
            }
        }
        mEmptyView?.show(show)
    }

    override fun onPause() {
        super.onPause()
        val duration = System.currentTimeMillis() - mStartEnterTime
        (mCommunityGroupViewModel?.news?.value as NewsListGsonModel?)?.data?.list?.forEach {
            EventReporter.TrackEventBuilder()
                    .start()
                    .setId(it.id)
                    .setPage("home/$mTabId")
                    .setModule("top-group")
                    .setRefer(mTabId.toString())
                    .setDuration("$duration")
                    .track()
        }
        mStartEnterTime = System.currentTimeMillis()
    }

    override fun getPageType(): String? {
        // With a model, returns its type, or an empty string when type is null; without one, the
        // base value.
        return if (mModel != null) mModel?.type
                ?: "" else super.getPageType()
    }

    override fun getPosition(): Int {
        return mPosition
    }

    override fun getPageId(): String? {
        return if (mModel != null) mModel?.id.toString() else super.getPageId()
    }

    override fun getPageName(): String? {
        return if (mModel != null) mModel?.label.toString() else super.getPageName()
    }

    protected fun onPublishClick() {
        // A tap within 1000 ms of the previous one is ignored.
        if (AppUtils.isFastClick(1000))
            return
        val userEntity = AppUtils.currentUser()
        // Without a login or a cached user, the login route opens instead.
        if (!AppUtils.isLoggedIn(context) || userEntity == null) {
            jumpByScheme("/BnUserCenter/Login")
        } else {
            // The source key depends on canPublishFeed; the result returns to onActivityResult
            // under request code 200.
            val from = if (userEntity.canPublishFeed) "source_micro_feed" else "source_daren"
            val intent = CreateCommentActivity.getIntent(requireActivity(), from, null, null, 9, 0L)
            intent.putExtra("publish_refer", "base_home")
            startActivityForResult(intent, 200)
            // The publish screen slides in with activity_up and no exit animation for this page.
            requireActivity().apply {overridePendingTransition(R.anim.activity_up, 0);}
        }
    }

    private fun jumpByScheme(path: String) {
        ARouter.getInstance()
                .build(path)
                .navigation()
    }

    override fun onResume() {
        super.onResume()
        if (isFragmentVisible) {
            // Whole minutes since mStartEnterTime. The threshold is 1 minute in test mode and 60
            // otherwise: 90 minutes gives 90 / 60 = 1 and refreshes, 45 gives 0 and doesn't.
            val overtime = (System.currentTimeMillis() - mStartEnterTime) / 1000 / 60
            val isDebug = CoreApp.isTestMode()
            if (overtime / (if (isDebug) 1 else 60) >= 1 && _binding?.swipeRefreshLayout?.isRefreshing != true) {
                Logger2.logDebug(TAG, "[onResume] 满足刷新时长")
                _binding?.swipeRefreshLayout?.autoRefresh()

                // Besides this page's refresh, a current sub page that is a ForceRefreshFragment
                // is made to refresh too.
                val fragment = mNewsAdapter?.getFragment(mCurrentPosition)
                if (fragment is ForceRefreshFragment) {
                    fragment.onRefreshForce()
                }

                // onPause also resets the start time, so the elapsed time checked here runs from
                // the last pause.
                mStartEnterTime = System.currentTimeMillis()
            }
        }
    }

    private fun initView() {
        // Re-armed for each new view, so the first visibility event after it loads the groups
        // again.
        mIsFirstRequest = true
        if (_binding == null) return
        binding.apply {
            headerAd.setEnableTwoLevel(false)
            if ("second" == mNewsPageType) {
                rootLayout.setBackgroundResource(R.color.white)
            }

            // The publish button belongs to the parent; when the parent isn't a BottomFloatHost it
            // stays null and its steps below do nothing.
            if (parentFragment is BottomFloatHost) {
                mPublishBtn = (parentFragment as BottomFloatHost?)?.getBottomFloatView()
            }

            swipeRefreshLayout.setOnRefreshListener(mOnRefreshListener)

            // Each result marks the page loaded and hides the empty view; the gallery shows the
            // list, or hides when data or list is null.
            mCommunityGroupViewModel?.news?.observe(viewLifecycleOwner, { newsListGsonModel ->
                mLoaded = true
                showEmpty(false)

                newsListGsonModel?.data?.list?.let {
                    teamFollowGallery.teamFollowView.visibility = View.VISIBLE
                    teamFollowGallery.teamFollowView.setData(it, this@MainCommunityFragment)
                } ?: let {
                    teamFollowGallery.teamFollowView.visibility = View.GONE
                }
            })

            // While the first request is pending, each event reposts it: at once when
            // userVisibleHint is set, else after 200 ms, dropping any earlier post so only one
            // runs.
            mFragmentVisibleState.observe(viewLifecycleOwner, { visible ->
                if (mIsFirstRequest) {
                    mMainHandler.removeCallbacks(mRequestRunnable)
                    if (userVisibleHint) mMainHandler.post(mRequestRunnable)
                    else mMainHandler.postDelayed(mRequestRunnable, 200)
                    mPublishBtn?.visibility = View.VISIBLE
                }
                if (visible == null) {
                    return@observe
                }
                // Until the first non-zero value, zero values are skipped; that value ends the
                // launch phase and is handled below.
                if (isLaunch) {
                    if (visible == 0) {
                        return@observe
                    }
                    isLaunch = false
                }

                // Zero shows the publish button and other values hide it; mIsVisible changes only
                // when the state really flips.
                if (visible == 0) {
                    Logger2.log(TAG, "visible")

                    mPublishBtn?.visibility = View.VISIBLE
                    if (mIsVisible) {
                        return@observe
                    }
                    mIsVisible = true
                } else {
                    mPublishBtn?.visibility = View.GONE
                    if (mIsVisible) {
                        mIsVisible = false
                    } else {
                        return@observe
                    }
                }
            })

            val tabModels = mModel?.tab_list
            if (tabModels == null || tabModels.isEmpty()) {
                tabLayout.visibility = View.GONE
                viewPager.visibility = View.GONE
            } else {
                val selectId = mModel?.selected_id
                tabLayout.visibility = View.VISIBLE
                viewPager.visibility = View.VISIBLE
                // Swiping is off, so pages change only through tab taps, changeFragment and the
                // restore below.
                viewPager.isUserInputEnabled = false
                // Keeps every tab page attached off-screen once created.
                viewPager.offscreenPageLimit = mModel?.tab_list?.size ?: 0
                mNewsAdapter = NewsAdapter(this@MainCommunityFragment, childFragmentManager, mModel?.tab_list, 0, "second")
                viewPager.adapter = mNewsAdapter

                val color = CommonNavigatorModel(14, 1f, false, requireContext().resources.getColor(R.color.v7_font_color4),
                    requireContext().resources.getColor(R.color.lib_color_font2),
                    requireContext().resources.getColor(R.color.v7_font_color4),
                    requireContext().resources.getColor(R.color.lib_color_font2))
                val commonNavigator = CommonNavigator(requireContext())
                commonNavigator.adapter = TabNavigatorAdapter(requireContext(), this@MainCommunityFragment, mModel?.tab_list, viewPager, getTabClickListener(), color)
                tabLayout.navigator = commonNavigator

                // Keeps the indicator following the pager's scrolls and selections.
                ViewPager2Helper.bind(tabLayout, viewPager)

                viewPager.registerOnPageChangeCallback(
                        object : ViewPager2.OnPageChangeCallback() {

                            override fun onPageScrollStateChanged(state: Int) {
                                super.onPageScrollStateChanged(state)
                            }

                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                            }

                            // Each selection records the page, updates the icon, asks a
                            // BaseNewsFragment parent to update the bottom tab for mTabId, and
                            // saves the tab id for the next restore.
                            override fun onPageSelected(position: Int) {
                                super.onPageSelected(position)
                                mCurrentPosition = position
                                dealWaterfallIconShow(position)
                                if (parentFragment is BaseNewsFragment) {
                                    (parentFragment as BaseNewsFragment?)?.setBottomTabStatus(mTabId)
                                }

                                val tabsDbModels = mModel?.tab_list
                                if (tabsDbModels != null && position >= 0 && position < tabsDbModels.size) {
                                    val id = tabsDbModels[position].id
                                    AppSettings.saveTabId(context, "$id")
                                }
                            }

                        }
                )

                // A saved tab id beats selected_id. With ids [100, 101, 102], selected_id 101 and
                // saved "102", page 2 opens; with nothing saved, page 1; with neither matching,
                // the pager stays at 0.
                val localTabIndex = AppSettings.getSavedTabId(context)

                var index = -1
                var localIndex = -1
                run {
                    var i = 0
                    val size = tabModels.size
                    while (i < size) {
                        val item = tabModels[i]
                        val id = CoreUtils.parseInt(item.id)
                        // Ids that parse to 0 or less never match selected_id; a later match
                        // overwrites an earlier one.
                        if (id > 0 && id == selectId) {
                            index = i
                        }

                        if (!TextUtils.isEmpty(localTabIndex)) {
                            if (CoreUtils.parseInt(localTabIndex) == id) {
                                localIndex = i
                            }
                        }
                        i++
                    }
                }

                Logger2.log(TAG, "getTabLocation $localTabIndex & index: $index & localIndex: $localIndex")
                if (localIndex >= 0) {
                    viewPager.currentItem = localIndex
                } else if (index >= 0) {
                    viewPager.currentItem = index
                }

                // Only a WaterfallMainFragment with no request running reacts: feed_style flips
                // between normal and waterfall, is saved, the icon is redrawn and the page reloads
                // in that style.
                binding.waterfallIcon.setOnClickListener {
                    val model = getTabsDbModel(mSelectIndex)
                    val fragment = mNewsAdapter?.getFragment(mSelectIndex)
                    if (model != null && fragment != null) {
                        if (fragment is WaterfallMainFragment) {
                            if (fragment.isRequestRunning()) return@setOnClickListener
                            if (model.showWaterfallStyle()) model.feed_style = "normal"
                            else model.feed_style = "waterfall"
                            AppSettings.saveFeedStyle(CoreApp.appContext(), model.feed_style)
                            dealWaterfallIconShow(mSelectIndex)
                            fragment.onWaterfallRefresh(model.feed_style)
                        }
                    }
                }
            }

            // Runs once when the main queue is next idle, as returning false removes it; the empty
            // view shows if no result has arrived by then.
            Looper.myQueue().addIdleHandler {
                if (!mLoaded) showEmpty(true)
                false
            }

            swipeRefreshLayout.setEnableLoadMore(false)
            // flag is reset to false, and any refreshEvent ends the spinner.
            baseMainViewModel?.let {
                it.flag.value = false
                it.refreshEvent.observe(viewLifecycleOwner,
                    {
                        swipeRefreshLayout.finishRefresh()
                    })
            }

            mPublishBtn?.setOnClickListener {
                onPublishClick()
            }
        }
    }

    /**
     * Acts only for this fragment's position and not during a refresh; it expands the app bar and
     * starts an animated refresh.
     */
    fun onEvent(event: ChannelEvent) {
        if (event.getPosition() == mPosition) {
            val swiper = _binding?.swipeRefreshLayout
            if (swiper != null && swiper.isRefreshing) {
                return
            }
            setExpanded(true, true)
            swiper?.autoRefresh(0, 500, 1f, false)
        }
    }

    private fun setExpanded(expanded: Boolean, animate: Boolean) {
        _binding?.topicAppBar?.setExpanded(expanded, animate)
    }

    override fun getBottomTabRefreshStatus(): MutableLiveData<Boolean>? {
        // Null until the current page is a BottomTabRefresher held by mNewsAdapter (the news
        // home asks as soon as this tab is selected, before its first sub page exists).
        return setBottomTabStatus(mCurrentPosition)
    }

    override fun setListener() {
    }

    override fun onScored(jsonObject: JsonObject?) {

    }

    /**
     * The session start and end calls bracket the base class's onStart work.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(javaClass.name, "com.ralvador.news.fragment.MainCommunityFragment", this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.ralvador.news.fragment.MainCommunityFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    private var isLaunch = true

    companion object {
        /**
         * The values go into the arguments through getBundle rather than into fields, so the
         * fragment can be recreated from them.
         */
        fun getInstance(model: TabsDbModel?, position: Int, paddingTop: Int, newsPageType: String?): MainCommunityFragment {
            val fragment = MainCommunityFragment()
            fragment.arguments = getBundle(model, position, paddingTop, newsPageType)
            return fragment
        }
    }
}
