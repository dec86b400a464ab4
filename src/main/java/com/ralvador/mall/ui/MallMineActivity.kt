/*
 * Hosts the mall center screen. onCreate inflates the layout, darkens the status bar text and sets
 * up the title bar. On a fresh start only, it also adds a MallCenterFragment into the body
 * container. The title bar is kept in mTitle so that the CartTitleHost callbacks can change it
 * later, but only setTitleRightButton does anything. Each lifecycle and touch override wraps the
 * parent call with NBS monitoring calls: the begin call comes before super and the matching end
 * call after.
 */
package com.ralvador.mall.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.mall.R
import com.ralvador.mall.ui.base.BaseMallActivity
import com.ralvador.mall.ui.fragment.MallCenterFragment
import com.ralvador.mall.ui.fragment.CartTitleHost
import com.ralvador.news.util.StatusBarTextColorHelper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class MallMineActivity : BaseMallActivity(), CartTitleHost {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    var mTitle: DeprecatedTitleView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base class's setup is timed too. The
        // end call at the close of this method closes the trace.
        NBSTraceEngine.startTracing(MallMineActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_mine)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        val titleBar = findViewById<View>(R.id.titlebar_layout)
        if (titleBar == null) {
            // close the create trace before the cast below fails
            NBSAppInstrumentation.activityCreateEndIns()
        }
        mTitle = titleBar as DeprecatedTitleView
        mTitle?.setLeftButton(R.drawable.return_btn_style3)
        mTitle?.setTitle(getString(R.string.title_mall_center))
        mTitle?.setTitleViewListener(mTitleViewListener)

        // A null bundle means a first start. After recreation, the fragment manager restores the
        // fragment tagged "fragment" itself, so adding it again would stack a second copy.
        // commitAllowingStateLoss avoids an exception if the state was already saved.
        if(savedInstanceState == null){
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.body, MallCenterFragment.newInstance(), "fragment").commitAllowingStateLoss()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }


    /**
     * This listener is built when the activity is constructed, so it already exists when onCreate
     * installs it. The left button closes the screen and the right button does nothing.
     */
    private val mTitleViewListener: DeprecatedTitleView.TitleViewListener = object : DeprecatedTitleView.TitleViewListenerAdapter() {
        override fun onLeftClick() {
            finish()
        }

        override fun onRightClick() {

        }
    }

    override fun getPageGenericName(): String {
        return "/mall/mine"
    }

    /**
     * The hosted fragment calls this. Before onCreate sets mTitle, the ?. call skips it.
     */
    override fun setTitleRightButton(text: String?) {
        mTitle?.setRightButtonWithColor(text, android.graphics.Color.BLACK)
    }

    override fun showTitleForMallHome() {

    }

    override fun showTitleForMallCategory() {

    }

    override fun showTitleForMallCart() {

    }

    override fun showTitleForCenter() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The gesture is recorded before normal dispatch, so it is captured even if a child view
        // consumes the event.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MallMineActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MallMineActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MallMineActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The stop is reported before super.onStop, and no end call follows it.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MallMineActivity::class.java.name)
        super.onStop()
    }
}
