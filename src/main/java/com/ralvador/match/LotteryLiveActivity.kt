/*
 * Shows an expert's live detail screen. onCreate reads the expert id, registers a login listener,
 * binds the layout and creates the view model, then setupView requests the detail. The detail
 * observer uses two one-shot flags to tell a full load (polling, follow button, header, tabs) from
 * a follow-button-only update after a login or a follow. A Handler polls a refresh URL on an
 * interval taken from the model, and a reply with an empty live URL ends the live and stops
 * polling. Touch dispatch enables the slide-out and left gestures only on the first tab when the
 * touch did not start in the chat's expression panel.
 */
package com.ralvador.match

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.UserCenter
import com.ralvador.match.adapter.LotteryTabAdapter
import com.ralvador.match.databinding.LotteryLiveDetailLayoutBinding
import com.ralvador.match.model.LotteryLiveDetailModel
import com.ralvador.match.viewModel.LotteryLiveDetailViewModel
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.model.TabsModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.ScreenUtils
import com.ralvador.news.view.expression.ExpressionSelectView
import com.alvoro.core.StringUtils
import com.github.mzule.activityrouter.annotation.Module

import java.text.DecimalFormat
import java.util.ArrayList

@Route(path = "/match/lotteryLive")
@Module("Match")
class LotteryLiveActivity : BaseFragmentActivity() {

    /**
     * Filled from the "expert_id" extra in onCreate; every detail request force-unwraps it, so it
     * must be non-null by then.
     */
    private var expertId: String? = ""
    private var expressionView: ExpressionSelectView? = null
    private var mDataBinding: LotteryLiveDetailLayoutBinding? = null
    private var mAdapter: LotteryTabAdapter? = null
    private var detailModel: LotteryLiveDetailModel? = null
    /**
     * One-shot flag set after a successful follow so the next detail result only redraws the
     * follow button.
     */
    private var isFollowStatusChange: Boolean = false
    /**
     * Set on ACTION_DOWN and kept for the rest of the gesture, so MOVE events judge by where the
     * touch began.
     */
    private var isTouchExpression = false
    private var lotteryLiveDetailVM: LotteryLiveDetailViewModel? = null

    /**
     * Poll interval in milliseconds, 60 s by default; setRefreshData replaces it with
     * live.timeToGetData seconds × 1000 when positive, e.g. 30 → 30000.
     */
    private var REFRESH_TIME: Long = 60000
    /**
     * Stays null until the model gives a non-empty timeToGetUrl; while null, the runnable only
     * reschedules itself without requesting.
     */
    private var REFRESH_URL: String? = null
    private val mHandler = Handler()
    // Periodically polls the live refresh URL and reschedules itself
    private val mRunnable: Runnable = Runnable {
        if (REFRESH_TIME > 0 && !REFRESH_URL.isNullOrEmpty()) {
            lotteryLiveDetailVM?.requestRefresh(REFRESH_URL)
        }
        // Removing before posting leaves at most one pending copy, so an extra post from
        // setRefreshData cannot double the polling rate after the first tick.
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, REFRESH_TIME)
    }

    /**
     * Height of a 16:9 header at full screen width, with integer division, e.g. 1080 px wide gives
     * 1080 * 9 / 16 = 607.
     */
    private fun getHeadHeight(): Int {
        val ratio = 9
        val horizontale = 16
        return resources.displayMetrics.widthPixels * ratio / horizontale
    }

    private var isLoginStatusChange: Boolean = false
    private val onLoginStatusChangeListener = object : UserCenter.OnLoginStatusChangeListener {
        override fun onLogin(user: UserEntity?) {
            if (mAdapter?.liveChatFragment != null) {
                mAdapter?.liveChatFragment?.onLogStateChange()
            }
            // Routes the coming detail result to the follow-button-only branch, so the tabs are
            // not rebuilt after a login; logout triggers nothing.
            isLoginStatusChange = true
            lotteryLiveDetailVM?.requestDetail(expertId!!)
        }

        override fun onLogout(user: UserEntity?) {
        }

    }

    private fun setFollowBtn() {
        if (detailModel?.expert != null) {
            var fansStr = ""
            val fansCount = detailModel!!.expert!!.fans_count
            // Counts above 10000 are shown in units of ten thousand with one decimal and a "w",
            // e.g. 12345 / 10000.0 = 1.2345 → "1.2w"; exactly 10000 stays "10000".
            if (fansCount > 10000) {
                val format = DecimalFormat("0.0")
                val data = format.format(fansCount / 10000.0f)
                fansStr = "${data}w"
            } else {
                fansStr = "$fansCount"
            }
            mDataBinding!!.fansCount.setText("$fansStr 粉丝")
            if (detailModel!!.expert!!.is_follow) {
                mDataBinding!!.followText.setText("已关注")
                mDataBinding!!.followLayout.setBackgroundColor(resources.getColor(R.color.v7_font_color6))
            } else {
                mDataBinding!!.followText.setText("加关注")
                mDataBinding!!.followLayout.setBackgroundColor(resources.getColor(R.color.lottery_follow))
            }
        }
    }

    private fun setHeadStatus() {
        mDataBinding!!.headView.setData(detailModel)
    }

    /**
     * Runs only on full loads; it needs a live section to start polling, and the first poll fires
     * after REFRESH_TIME.
     */
    private fun setRefreshData() {
        detailModel?.let {
            if (detailModel!!.live != null) {
                if (detailModel!!.live!!.timeToGetData > 0) {
                    REFRESH_TIME = detailModel!!.live!!.timeToGetData * 1000L
                }
                if (!detailModel!!.live!!.timeToGetUrl.isNullOrEmpty()) {
                    REFRESH_URL = detailModel?.live?.timeToGetUrl
                }
                mHandler.postDelayed(mRunnable, REFRESH_TIME)
            }
        }
    }

    private fun setupView() {
        lotteryLiveDetailVM?.requestDetail(expertId!!)
        mDataBinding!!.followLayout.setOnClickListener {
            if (AppUtils.isLogin(activity)) {
                if (detailModel?.expert != null) {
                    lotteryLiveDetailVM?.follow(detailModel!!.expert!!.expert_id, detailModel!!.expert!!.is_follow)
                }
            } else {
                ARouter.getInstance().build("/BnUserCenter/Login").navigation()
            }
        }
        val headMinHeight = getHeadHeight() + AppUtils.getStatusBarHeight(this)
        mDataBinding!!.headView.layoutParams.height = headMinHeight
        mDataBinding!!.headView.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0)
        // The login flag is checked before the follow flag, and each is cleared after one use; any
        // other result, including the first, does a full rebuild with a new pager adapter and
        // another poll post.
        lotteryLiveDetailVM!!.getDetailData().observe(this, Observer {
            detailModel = it
            if (isLoginStatusChange) {
                setFollowBtn()
                isLoginStatusChange = false
            } else if (isFollowStatusChange) {
                setFollowBtn()
                isFollowStatusChange = false
            } else {
                setRefreshData()
                setFollowBtn()
                setHeadStatus()
                initViewPager()
            }
        })
        lotteryLiveDetailVM!!.getFollowResult().observe(this, Observer {
            if (it) {
                // The flag is set before the request so that the detail reply takes the
                // button-only branch.
                isFollowStatusChange = true
                lotteryLiveDetailVM!!.requestDetail(expertId!!)
            }
        })
        // A poll reply with a missing or empty live_url counts as the live having ended: status
        // becomes 0, the header is redrawn and polling stops.
        lotteryLiveDetailVM!!.getRefreshData().observe(this, Observer { refreshModel ->
            if (refreshModel?.live?.live_url.isNullOrEmpty()) {
                if (detailModel != null && detailModel?.live != null) {
                    detailModel?.live?.live_status = 0
                    setHeadStatus()
                    mHandler.removeCallbacks(mRunnable)
                }
            }
        })
    }

    /**
     * The expression view is fetched from the chat fragment again on each event, because the
     * adapter and fragment exist only after initViewPager.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (mAdapter != null) {
            if (mAdapter?.liveChatFragment != null) {
                expressionView = mAdapter?.liveChatFragment?.getExpressionView() as ExpressionSelectView?
            }
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (expressionView != null) {
                    isTouchExpression = AppUtils.isTouchViewBounds(expressionView!!, ev)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Away from the first tab, or when the gesture began inside the expression panel,
                // slide-out and left gestures are turned off; otherwise they are turned back on.
                if (mDataBinding!!.lotteryLiveViewpager.currentItem != 0) {
                    setSlideOutEnable(false)
                    setLeftEnable(false)
                } else {
                    if (isTouchExpression) {
                        setSlideOutEnable(false)
                        setLeftEnable(false)
                    } else {
                        setSlideOutEnable(true)
                        setLeftEnable(true)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Does nothing unless tabs, a non-empty tab list and the expert are all present. The list is
     * copied, and offscreenPageLimit equals the tab count so all pages stay loaded. The indicator
     * width is the screen width minus 75 dp.
     */
    fun initViewPager() {
        if (detailModel != null && detailModel?.tabs != null && detailModel?.expert != null) {
            if (detailModel?.tabs?.list != null && !detailModel?.tabs?.list!!.isEmpty()) {
                val tabsModels = ArrayList<TabsModel>()
                tabsModels.addAll(detailModel?.tabs?.list!!)
                val indicatorW = StringUtils.getScreenWidth() - DensityUtils.dip2px(this, 75F)
                mAdapter = LotteryTabAdapter(supportFragmentManager, tabsModels, "lot_live", getPreRefer(), detailModel?.expert!!.expert_id)
                mDataBinding!!.lotteryLiveViewpager.adapter = mAdapter
                mDataBinding!!.lotteryLiveViewpager.pageMargin = 5
                mDataBinding!!.lotteryLiveViewpager.offscreenPageLimit = tabsModels.size
                mDataBinding!!.indicator.setViewPager(mDataBinding!!.lotteryLiveViewpager)
                mDataBinding!!.indicator.setFixWidth(indicatorW)
                mDataBinding!!.indicator.setWeightModeEnable(true, tabsModels.size, indicatorW)
                mDataBinding!!.indicator.notifyTabsChanged(tabsModels, 0)
                mDataBinding!!.lotteryLiveViewpager.currentItem = 0
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes the chat's input or expression panel if it is showing; only otherwise
        // does the screen close.
        if (mAdapter != null && mAdapter?.liveChatFragment != null && mAdapter?.liveChatFragment!!.isShowingInput()) {
            mAdapter?.liveChatFragment?.hideSoftExpression()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(arg0: Bundle?) {
        super.onCreate(arg0)
        intent?.let {
            expertId = intent.getStringExtra("expert_id")
        }
        UserCenter.getInstance().addListener(onLoginStatusChangeListener)
        AppUtils.initContext(applicationContext)
        ScreenUtils.setTranslucentStatus(this)
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.lottery_live_detail_layout)
        lotteryLiveDetailVM = LotteryLiveDetailViewModel()
        setupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserCenter.getInstance().removeListener(onLoginStatusChangeListener)
        // Drops the pending poll so that the runnable does not fire after the activity is gone.
        mHandler.removeCallbacks(mRunnable)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Header playback resumes only when live_status is 2.
        if (detailModel != null && detailModel?.live != null && detailModel?.live?.live_status == 2) {
            mDataBinding!!.headView.play()
        }
    }

    override fun onKeyDown(i: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(i, event)
    }
}
