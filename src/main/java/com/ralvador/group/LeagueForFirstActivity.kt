/*
 * Shows an introductory league screen with three tappable views: back closes it, the start button
 * replaces it with PKLeagueActivity, and the title opens whatever page the scheme extra routes to.
 * onCreate reads the scheme extra into mScheme before wiring the listeners. The title listener
 * reads that stored value at click time, so a tap with no extra or an unroutable scheme does
 * nothing. Each listener and lifecycle override brackets its work with NBS agent calls, and each
 * click also ends with Sensors Data click tracking.
 */
package com.ralvador.group

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.ralvador.news.BaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.SchemeRouter

@NBSInstrumented
class LeagueForFirstActivity : BaseActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LeagueForFirstActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_league_for_first)
        // Read once here; the title click handler below uses this stored value rather than
        // re-reading the intent.
        mScheme = intent.getStringExtra(SCHEME)
        findViewById<View>(R.id.iv_back).setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<View>(R.id.start_pk_btn).setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            // Finishing after starting the league screen removes this page from the back stack, so
            // back from PKLeagueActivity does not return here.
            startActivity(Intent(this, PKLeagueActivity::class.java))
            finish()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The title opens the page described by the scheme passed in the intent, if any
        findViewById<View>(R.id.tv_title).setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            // TextUtils.isEmpty treats both null and an empty string as empty, so a missing extra
            // ends the click here; every early return still calls onClickEventExit and
            // trackViewOnClick to keep them paired with onClickEventEnter.
            if (TextUtils.isEmpty(mScheme)) {
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            val targetIntent = SchemeRouter.getInstance().buildIntent(this, mScheme)
            // A null intent from the router ends the click without navigating, keeping the same
            // exit and tracking pair.
            if (targetIntent == null) {
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            startActivity(targetIntent)
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Hands each touch to the NBS gesture agent before normal dispatch; the returned value is the
     * framework's own.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LeagueForFirstActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LeagueForFirstActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LeagueForFirstActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LeagueForFirstActivity::class.java.name)
        super.onStop()
    }

    companion object {
        const val SCHEME = "scheme"
    }
}
