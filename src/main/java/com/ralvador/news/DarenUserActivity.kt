/*
 * Shows a pull-to-refresh list of users for one channel and lets the user follow or unfollow each
 * of them. onCreate wires the views, gets a DarenViewModel and builds the adapter, then calls
 * loadList with true on swipe and at start, or with false when scrolling stops on the last row.
 * Results come back through three LiveData streams observed in setListener: the user list, a
 * load-more state for the adapter, and a loading flag that also closes the progress dialog opened
 * by onFollow. Lifecycle overrides wrap the framework calls with tracing hooks.
 */
package com.ralvador.news

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvador.news.view.TitleView
import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.module.news.R
import com.ralvador.news.adapter.DarenAdapter
import com.ralvador.news.entity.ProfileUser
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.ProgressDialog
import com.ralvador.news.view.XListView
import com.ralvador.news.viewmodel.DarenViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class DarenUserActivity : BaseFragmentActivity(), XListView.OnXListViewListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    var mRecyclerView: RecyclerView? = null
    var mEmptyView: EmptyView? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    var list: List<ProfileUser>? = null
    var adapter: DarenAdapter? = null
    /**
     * Read from the "channel_id" extra, and both loads unwrap it with !!, so it must be non-null
     * before onRefresh or onLoadMore runs.
     */
    var mChannelId: String? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    var dialog: ProgressDialog? = null
    var mViewModel: DarenViewModel? = null

    private fun initView() {
        mTitleView = findViewById<TitleView>(R.id.titlebar_layout)
        mRecyclerView = findViewById<RecyclerView>(R.id.list)
        mEmptyView = findViewById<EmptyView>(R.id.view_list_empty_layout)
        mSwipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh)
    }

    private fun setListener() {
        mSwipeRefreshLayout?.setOnRefreshListener { onRefresh() }
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Checks only when scrolling settles, so one fling starts at most one page load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load the next page once the last item is visible
                    val isBottom = adapter?.itemCount == (mLinearLayoutManager?.findLastVisibleItemPosition() ?: 0) + 1

                    if (isBottom) {
                        onLoadMore()
                    }
                }
            }
        })

        // A new list stops the refresh spinner and replaces the adapter's rows.
        mViewModel?.darenListLiveData?.observe(this, Observer {
            mSwipeRefreshLayout?.setRefreshing(false)
            adapter?.setList(it)
            mEmptyView?.show(false)
        })

        mViewModel?.stateLiveData?.observe(this, Observer {
            // The state value is unwrapped with !!, so the view model must never post null here.
            adapter?.setLoadMoreState(it!!)
            adapter?.notifyDataSetChanged()
        })

        mViewModel?.loadingLiveData?.observe(this, Observer {
            // A true flag redraws the rows so follow changes show. The dialog is dismissed for any
            // value.
            if (it!!) {
                adapter?.notifyDataSetChanged()
            }
            dialog?.dismiss()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(DarenUserActivity::class.java.name)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daren)

        initView()
        mViewModel = ViewModelHelper.of(this).get(DarenViewModel::class.java)
        mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView?.layoutManager = mLinearLayoutManager
        mRecyclerView?.addItemDecoration(SimpleDividerItemDecoration(activity, LinearLayoutManager.VERTICAL, .5f, resources.getColor(R.color.lib_color_divider)))
        // Built after the view model so onFollow can reach it.
        adapter = object : DarenAdapter(this, list, scheme) {
            override fun onFollow(position: Int) {
                // One dialog is created lazily and reused for later follow taps.
                if (dialog == null) {
                    dialog = ProgressDialog(this@DarenUserActivity.activity)
                }
                dialog?.show()
                // Set not cancelable so it stays up until the loading observer dismisses it.
                dialog?.setCancelable(false)
                // getUserAt must return a user for this position, or the !! throws.
                mViewModel?.toggleFollow(this@DarenUserActivity.adapter?.getUserAt(position)!!)
            }
        }
        if (intent != null) {
            mChannelId = intent.getStringExtra("channel_id")
        }
        mRecyclerView?.adapter = adapter
        mTitleView?.setTitle(getString(R.string.team_daren_user))
        mTitleView?.setLeftButton(R.drawable.return_btn_style)
        mTitleView?.setTitleViewListener(object : TitleView.BaseTitleViewListener() {
            override fun onLeftClicked() = finish()

            override fun onTitleClicked() {
            }
        })
        // Observers and the scroll listener are in place before the first load below is requested.
        setListener()
        onRefresh()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onLoadMore() {
        // Passing false asks for the next page and keeps the current rows.
        mViewModel?.loadList(false, mChannelId!!)
    }

    override fun onRefresh() {
        // Passing true asks for a fresh first page for the same channel.
        mViewModel?.loadList(true, mChannelId!!)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Records the gesture, then hands the event on to normal dispatch unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // Begin and end tracing calls bracket super so the timing covers the framework work.
        NBSAppInstrumentation.activityRestartBeginIns(DarenUserActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DarenUserActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DarenUserActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Reports the stop before super runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(DarenUserActivity::class.java.name)
        super.onStop()
    }

}
