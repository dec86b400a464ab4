/*
 * Shows the realtime lottery score schedule by hosting a BaseLotteryFragment in R.id.container
 * under a styled title bar. The activity is registered with three routing annotations: the
 * "lottery/score" router path, the module "lottery", and the route "/lottery/score". The fragment
 * receives the same scheme string that getScheme returns. Tracing calls wrap each lifecycle
 * callback and each touch dispatch.
 */
package com.ralvador.lottery.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.lottery.R
import com.ralvador.lottery.fragment.BaseLotteryFragment
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.util.StatusBarTextColorHelper
import com.github.mzule.activityrouter.annotation.Module
import com.github.mzule.activityrouter.annotation.Router
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * @desc: 竞猜赛程主页
 */

@Router("lottery/score")
@Module("lottery")
@Route(path = "/lottery/score")
@NBSInstrumented
class LotteryScoreActivity : BaseFragmentActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * A getter rather than a stored field, so each access runs findViewById again and yields null
     * if the layout has no titlebar_layout.
     */
    private val mTitleView: DeprecatedTitleView? get() = findViewById(R.id.titlebar_layout)

    /**
     * The first argument names the fragment's page and the second is its scheme. replace discards
     * any fragment restored into the container, and commitAllowingStateLoss lets the commit run
     * even after state is saved, at the risk of the change being lost on restore.
     */
    private fun initView() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment = BaseLotteryFragment.newInstance("lottery_score_realtime", "ralvador://v1/score")
        transaction.replace(R.id.container, fragment)
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LotteryScoreActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottery_score)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Title setup runs on every resume, not once in onCreate, so the style is reapplied and a new
     * listener is installed each time the screen returns.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotteryScoreActivity::class.java.name)
        super.onResume()
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        mTitleView?.setTitle(getString(R.string.title_lottery_score), R.dimen.lib_font_size2, R.color.lib_color_font2)
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(false)
        mTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onTitleClick() {
            }

            // The left button finishes without a result; title taps are ignored.
            override fun onLeftClick() {
                finish()
            }
        })
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * Must stay equal to the scheme passed to the fragment in initView.
     */
    override fun getScheme(): String {
        return "ralvador://v1/score"
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LotteryScoreActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotteryScoreActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LotteryScoreActivity::class.java.name)
        super.onStop()
    }
}
