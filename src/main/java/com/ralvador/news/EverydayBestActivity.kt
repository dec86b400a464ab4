/*
 * Shows a daily list of editor-picked topics that loads page by page from the API and opens a
 * thread when a row is tapped. onCreate binds the views in setupView, then calls
 * requestData(true). Later pages come from requestData(false), which the scroll listener triggers
 * using the address saved in mNext. Each response is flattened into rows of type 0 (a date header)
 * and type 1 (a thread) for the adapter. isRequesting, mNext and mLastTime are shared by the
 * refresh listener, the scroll listener and both request callbacks, and each callback ends by
 * clearing isRequesting and stopping the refresh spinner.
 */
package com.ralvador.news

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.group.ThreadInfoActivity
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.news.adapter.EverydayBestListAdapter
import com.ralvador.news.entity.EverydayBestEntity
import com.ralvador.news.entity.EverydayBestListEntity
import com.ralvador.news.managers.ActivityRouter
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.EmptyViewErrorManager
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.EmptyView
import com.alvoro.core.Logger2
import com.github.mzule.activityrouter.annotation.Router
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Registered with the router under this path; getScheme builds the screen's scheme from the same
 * path without the v1 prefix.
 */
@Router("v1/main/group/dailyelite")
@NBSInstrumented
class EverydayBestActivity : BaseActivity() {


    var  mEmptyView : EmptyView?=null
    private var titleView : DeprecatedTitleView?=null
    private var mRefreshLayout : SwipeRefreshLayout?=null
    private var mListView : RecyclerView?=null
    private var mAdapter : EverydayBestListAdapter?=null
    /**
     * Address of the next page, taken from each successful response; when it is empty or null,
     * scroll loading stops and the load-more state is set to 3.
     */
    private var mNext : String? = null
    /**
     * Date of the last header row emitted. It carries across pages, so a group that continues the
     * previous page's date gets no second header, and it is cleared to empty on pull-to-refresh.
     */
    private var mLastTime = ""
    private var layoutManager : CommonLinearLayoutManager? = null
    /**
     * Guards against overlapping requests: the refresh and scroll listeners set it before
     * requesting, and both callbacks clear it when they finish.
     */
    private var isRequesting = false

    companion object {
         const val TAG = "EverydayBestActivity"
    }

    private val mTitleViewListener = object : DeprecatedTitleView.TitleViewListenerAdapter() {

        override fun onLeftClick() {
            finish()
        }
    }

    /**
     * Maps the tapped row view back to its adapter position (0 if the list view is gone) and acts
     * only on type 1 rows whose thread id is non-empty, opening ThreadInfoActivity with that id
     * under the "tid" extra; header rows do nothing.
     */
    private val onItemListener = View.OnClickListener {
        NBSActionInstrumentation.onClickEventEnter(it)
        val bean = mAdapter?.getItem(mListView?.getChildAdapterPosition(it) ?: 0)
        when ( bean?.type ) {
            1 -> {
                bean.entity?.let {
                    if(!TextUtils.isEmpty(it.id)) {
                        val intent = Intent(this@EverydayBestActivity, ThreadInfoActivity::class.java)
                        intent.putExtra("tid", it.id)
                        PageEntryPoseModel.markEntry()
                        ActivityRouter.startActivity(this@EverydayBestActivity,
                            intent, getScheme()
                        )

                    }
                }
            }
        }
        // The instrumentation enter and exit calls bracket the handler; exit and click tracking
        // run for every row type, including ignored ones.
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * isRefresh true loads the first page; false follows mNext, which the scroll listener checks
     * is non-empty before calling.
     */
    fun requestData(isRefresh : Boolean) {
        val url = if (isRefresh) ApiConfig.Endpoints.BASE_URL + "/topics/editor"
        else mNext!!

        Logger2.log(EverydayBestActivity.TAG, ApiConfig.Endpoints.BASE_URL + "/topics/editor")
        addRequest(

            GsonRequest(
                url, EverydayBestEntity::class.java, header,
                { response ->
                    if (null != response && null != response.data && null != response.data?.topic) {
                        // Flattens grouped topics into rows. For example, dates A, A, B with two
                        // threads each become header A, 4 threads, header B, 2 threads, because
                        // the second A group matches mLastTime.
                        val newData = ArrayList<EverydayBestListEntity>()
                        mNext = response.data?.next
                        val data = response.data?.topic
                        for (i in 0 until (data?.size ?: 0)) {
                            val listEntity = EverydayBestListEntity()
                            val eb = data!![i]
                            // A group with an empty date adds its threads without a header and
                            // leaves mLastTime unchanged.
                            if (!TextUtils.isEmpty(eb.date) && eb.date != mLastTime) {
                                listEntity.type = 0
                                listEntity.time = eb.date
                                newData.add(listEntity)
                                mLastTime = eb.date!!
                            }
                            val threads = eb.topic
                            if (null != threads) {
                                for (t in threads) {
                                    val entity = EverydayBestListEntity()
                                    entity.type = 1
                                    entity.entity = t
                                    newData.add(entity)
                                }
                            }
                        }
                        // The rows ride on the response object to the block below; if data or
                        // topic was null, newData is left untouched.
                        response.newData = newData
                    }
                    if (null != response && null != response.newData) {
                        // The adapter receives isRefresh along with the rows; only on a refresh is
                        // the empty view updated, showing the no-posts message when the adapter
                        // holds no items.
                        mAdapter?.setData(response.newData, isRefresh)
                        if (isRefresh) {
                            mRefreshLayout?.setRefreshing(false)
                            if (mAdapter?.itemCount == 0) {
                                mEmptyView?.onEmpty(getString(R.string.no_daily_post))
                            } else {
                                mEmptyView?.show(false)
                            }
                        }

                    }
                    // Load-more state follows mNext: 3 when there is no next page, 0 otherwise;
                    // this runs even when the response carried no rows.
                    if (TextUtils.isEmpty(mNext)) {
                        mAdapter?.setLoadMoreState(3)
                    }else {
                        mAdapter?.setLoadMoreState(0)
                    }
                    mAdapter?.notifyDataSetChanged()
                    // Stopping the spinner and clearing isRequesting here lets the next pull or
                    // scroll start a new request.
                    mRefreshLayout?.setRefreshing(false)
                    isRequesting = false
                },
                onError@{ error ->
                    if (isFinishing) return@onError
                    // Nothing runs once the activity is finishing (the check above); handle
                    // records whether the network-error branch has already dealt with the failure.
                    var handle = false
                    if (NetworkUtils.isNetworkError(error)) {
                        handle = true
                        // With rows already on screen a toast is enough; an empty list instead
                        // gets a full-screen error whose retry shows the loading state and
                        // requests the first page again.
                        if ((mAdapter?.itemCount ?: 0) > 0) {
                            ToastUtils.showToast(activity, getString(R.string.communicating_failed))
                        } else {
                            val errorManager = object : EmptyViewErrorManager(mEmptyView) {
                                override fun onRefresh() {
                                    mEmptyView?.show(true)
                                    mEmptyView?.showLoading(true)
                                    requestData(true)
                                }
                            }
                            AppUtils.showEmptyError(activity, getString(R.string.error_retry), errorManager, R.drawable.no_network)
                        }
                    }
                    if (!handle) {
                        // Any other error shows the parsed server message when there is one, else
                        // the generic failure text, and falls back to the no-posts message when
                        // the list is empty.
                        val volcanoError = AppUtils.parseError(error)
                        ToastUtils.showToast(activity,

                            if (volcanoError !=null && !TextUtils.isEmpty(volcanoError.message)) volcanoError.message else getString(R.string.request_fail)
                        )
                        if (null != mAdapter && mAdapter!!.getItemCount() == 0) {
                            mEmptyView?.onEmpty(getString(R.string.no_daily_post))
                        }
                    }
                    // Same reset as the success path, so after a failure the load-more state still
                    // follows the last known mNext.
                    mRefreshLayout?.setRefreshing(false)
                    mAdapter?.setLoadMoreState(if (TextUtils.isEmpty(mNext)) 3 else 0)
                    mAdapter?.notifyDataSetChanged()
                    isRequesting = false
                }
            )

        )
    }

    /**
     * Builds this screen's scheme from its route path; the click handler passes it to
     * ActivityRouter when opening a thread.
     */
    override fun getScheme(): String {
        return super.getScheme("main/group/dailyelite", null)
    }

    /**
     * Must run after setContentView, since it looks up views in that layout, and before the first
     * requestData, whose callbacks use the adapter, refresh layout and empty view.
     */
    private  fun setupView() {
        titleView = findViewById(R.id.titlebar_layout)
        mRefreshLayout = findViewById(R.id.refresh_layout)
        mListView = findViewById(R.id.listView)
        mEmptyView = findViewById(R.id.view_list_empty_layout)

        titleView?.setTitle(getString(R.string.everyday_best_title))
        titleView?.setLeftButton(R.drawable.icon_back_white)
        titleView?.setTitleViewListener(mTitleViewListener)

        layoutManager = CommonLinearLayoutManager(activity)
        mListView?.setLayoutManager(layoutManager)
        // The adapter starts with an empty list, load-more enabled and state 0; rows arrive later
        // through setData.
        mAdapter = EverydayBestListAdapter(activity, onItemListener,ArrayList<EverydayBestListEntity?>())
        mAdapter?.setLoadMoreEnable(true)
        mAdapter?.setLoadMoreState(0)
        mListView?.setAdapter(mAdapter)


        // A pull while a request is in flight only stops the spinner; otherwise mLastTime is
        // cleared so the fresh first page starts with its own date header.
        mRefreshLayout?.setOnRefreshListener{
            if (isRequesting) {
                mRefreshLayout?.setRefreshing(false)
                return@setOnRefreshListener
            }
            isRequesting = true
            mLastTime = ""
            requestData(true)
        }
        mListView?.setOnScrollListener(mOnScrollListener)
    }


    /**
     * Order matters: layout first, then view setup, then the first-page request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(EverydayBestActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_everyday_best)
        setupView()
        requestData(true)
        NBSAppInstrumentation.activityCreateEndIns()
    }


    /**
     * Feeds each touch to the gesture instrumentation before normal dispatch.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent)
        return super.dispatchTouchEvent(motionEvent)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode,event)
    }

    /**
     * These lifecycle overrides wrap the base calls in the instrumentation begin and end hooks and
     * add no screen logic.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EverydayBestActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EverydayBestActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EverydayBestActivity::class.java?.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EverydayBestActivity::class.java?.name)
        super.onStop()
    }

    /**
     * Loads the next page when scrolling stops with the last row visible, no request running and
     * mNext non-empty. Example: with 20 rows and last visible position 19, 19 + 1 equals 20, so
     * the request fires; if the layout manager is null, the comparison fails and nothing loads.
     */
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!isRequesting && mAdapter?.getItemCount() == layoutManager?.findLastVisibleItemPosition()?.plus(1) && !TextUtils.isEmpty(mNext)) {
                    // isRequesting, state 2 and the adapter refresh are all applied before the
                    // request, so a second idle scroll cannot start another page.
                    isRequesting = true
                    mAdapter?.setLoadMoreEnable(true)
                    mAdapter?.setLoadMoreState(2)
                    mAdapter?.notifyDataSetChanged()
                    requestData(false)
                }
            }
        }


    }
}
