/*
 * Welcome screen that shows a logo, a start time and a bonus text, and opens RaceDetailActivity
 * when its enter button is tapped. onCreate inflates the layout, wires the button and then fills
 * the views. Most lifecycle overrides wrap the base call in NBS instrumentation calls. Every touch
 * event is passed to the gesture instrument before normal dispatch.
 */
package com.ralvador.race

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ralvador.core.fresco.FlutterPluginBinder
import com.ralvador.news.BaseActivity
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@NBSInstrumented
class RaceWelcomeActivity : BaseActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    @SuppressLint("SetTextI18n")
    private fun setData() {
        // The logo is loaded through FlutterPluginBinder from a fixed address, and the two texts
        // below are fixed strings.
        val logo = findViewById<UnifyImageView>(R.id.iv_logo)
        FlutterPluginBinder.instance.loadImage(logo, "http://img.example/imgd/heizi2.jpg")

        // These IDs come from other modules' R classes but are looked up in the layout inflated in
        // onCreate.
        findViewById<TextView>(com.gromore.sdk.R.id.tv_time).text = "今晚18:00"
        findViewById<TextView>(com.ralvador.news.R.id.tv_bonus).text = "单场200万"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and activityCreateEndIns runs last, so the traced
        // span covers inflation, button wiring and setData.
        NBSTraceEngine.startTracing(RaceWelcomeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(com.ralvador.news.R.layout.race_activity_welcome)
        var btn_enter = findViewById<View>(com.ralvador.news.R.id.btn_enter)
        // Each tap starts RaceDetailActivity with a fixed "cid" extra, with the instrumentation
        // enter and exit calls placed around startActivity.
        btn_enter.setOnClickListener(View.OnClickListener { v: View? ->
            NBSActionInstrumentation.onClickEventEnter(v)
            val intent = Intent(this@RaceWelcomeActivity, RaceDetailActivity::class.java)
            intent.putExtra("cid","681")
            startActivity(intent)
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })

        // Must follow setContentView, since setData finds its views in the inflated layout.
        setData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Instrumentation sees each event first, and the result is whatever the base dispatch
        // returns.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // The begin call precedes super and the end call follows, so the measured interval is the
        // base restart work. onResume below does the same.
        NBSAppInstrumentation.activityRestartBeginIns(RaceWelcomeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RaceWelcomeActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // Reports the start before super, and activityStartEndIns after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(RaceWelcomeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Reports the stop before super, with no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(RaceWelcomeActivity::class.java.name)
        super.onStop()
    }
}
