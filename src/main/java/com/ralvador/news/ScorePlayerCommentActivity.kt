/*
 * Comment screen for the score player, built on BaseCommentActivity. It supplies the fragment to
 * show, a ScoreCommentFragment, and a fixed source tag. The base class handles the rest of the
 * screen. Each lifecycle override places tracing hooks around its super call.
 */
package com.ralvador.news

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import com.ralvador.news.fragment.BaseCommentFragment
import com.ralvador.news.fragment.ScoreCommentFragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class ScorePlayerCommentActivity : BaseCommentActivity() {
    /**
     * Held for the tracing library; this class never reads or writes it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Passes on the source and comment id it receives, plus the inherited pose value, to build the
     * fragment.
     */
    override fun getFragment(source: String?, commentId: String?): BaseCommentFragment? {
        return ScoreCommentFragment.newInstance(source, commentId, pose)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base class setup is timed until
        // activityCreateEndIns.
        NBSTraceEngine.startTracing(ScorePlayerCommentActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A fixed tag naming this screen as the comment source, for the base class to use.
     */
    override fun getSource(): String {
        return "source_player_new"
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ScorePlayerCommentActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ScorePlayerCommentActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // Start and stop report to the app state monitor before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(ScorePlayerCommentActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ScorePlayerCommentActivity::class.java.name)
        super.onStop()
    }
}
