/*
 * Hosts a single BaseGroupFragment under a styled title bar, and is registered for routing under
 * the path and module given in its annotations. onCreate sets the layout and the status-bar text
 * color, then initView adds the fragment and styles the title. The title's left button finishes
 * the activity.
 */
package com.ralvador.group

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.group.fragment.BaseGroupFragment
import com.ralvador.news.BaseActivity
import com.ralvador.news.util.StatusBarTextColorHelper
import com.github.mzule.activityrouter.annotation.Module
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
@Route(path = "/group/list")
@Module("Group")
class NewGroupListActivity : BaseActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * A getter, not a stored field: each access runs findViewById again, so it only finds the bar
     * once setContentView has run.
     */
    private val mTitleView: DeprecatedTitleView? get() = findViewById(R.id.titlebar_layout)

    private fun initView() {
        // A fresh fragment is built on every call, but it is added only when the container is
        // empty; after recreation the fragment manager has already restored the old one, so the
        // new instance is discarded instead of stacking a duplicate.
        val fragment = BaseGroupFragment.newInstance(0, 0)
        if (supportFragmentManager.findFragmentById(R.id.group_layout) == null) {
            // commitAllowingStateLoss lets the add go through even if state was already saved, at
            // the cost that the transaction may be lost if the activity is later restored.
            supportFragmentManager.beginTransaction().add(R.id.group_layout, fragment).commitAllowingStateLoss()
        }
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        // The title text is given together with a font size dimension and a color resource.
        mTitleView?.setTitle("\u5708\u5b50", R.dimen.lib_font_size2, R.color.lib_color_font2)
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(false)
        mTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(NewGroupListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_group)
        // The status-bar text color helper runs after the content view is set and before the title
        // is styled.
        StatusBarTextColorHelper.apply(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewGroupListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewGroupListActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewGroupListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewGroupListActivity::class.java.name)
        super.onStop()
    }
}
