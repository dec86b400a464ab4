/*
 * Forwards the user to the web feedback page and never shows a screen of its own. On creation it
 * starts WebActivity with the feedback URL in the "url" extra, then finishes itself at once. Every
 * other override only wraps the superclass call with NBS tracing hooks.
 */
package com.ralvador.news

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.ralvador.news.util.ApiConfig
import com.github.mzule.activityrouter.annotation.Router
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * 意见反馈
 */
@NBSInstrumented
@Router("v1/other/feedback")
class FeedBackActivity : BaseActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Built once per instance from the web base URL plus a fixed page path, so changing this path
     * changes what WebActivity loads.
     */
    private val mUrl: String = ApiConfig.Endpoints.WEB_BASE_URL + "/webapp/feedback-new.html"

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(FeedBackActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // The "url" key must match the extra name that WebActivity reads, or the web page gets no
        // address.
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", mUrl)
        startActivity(intent)
        // Finishing right after starting WebActivity takes this activity off the back stack, so
        // pressing back on the web page returns to the caller and not to an empty screen.
        finish()
        // Closes the create trace opened by startTracing, so it must stay the last step of
        // onCreate.
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FeedBackActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FeedBackActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FeedBackActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FeedBackActivity::class.java.name)
        super.onStop()
    }

}
