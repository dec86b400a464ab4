/*
 * Shows the download-manager screen, colours the status bar to match it and closes itself when the
 * title-bar back button is tapped. Each lifecycle callback is wrapped in tracing calls: a begin or
 * state call runs before the matching super method and an end call after it. This brackets the
 * framework's own work inside each measured span.
 */
package com.ralvador.ads.sdk.ui

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.ralvador.ads.sdk.R
import com.ralvador.ads.sdk.databinding.AdsActivityDownloadManagerBinding
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.alvoro.core.Logger2

@NBSInstrumented
class DownloadManagerActivity : AppCompatActivity() {

    companion object {
        const val TAG: String = "DownloadManagerActivity"
    }
    /**
     * Holds the inflated view binding once onCreate has set it; it is null before then.
     */
    private var _binding: AdsActivityDownloadManagerBinding? = null

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns at the bottom,
        // so the whole creation, including the base class's work, falls inside one trace.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.v7_background_color1)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, hence the version check; older
        // devices keep the default status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val nightMode: Int = AppCompatDelegate.getDefaultNightMode()
            // Darkness is read from the night bits of the current configuration's uiMode, not from
            // nightMode, which is only logged. A uiMode carrying UI_MODE_NIGHT_NO gives isDark
            // false, so dark icons are requested on the light background.
            val isDark: Boolean = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            Logger2.log(TAG, "nightMode: $nightMode & isDark: $isDark")
            if (!isDark) {
                // This assignment replaces every other system UI visibility flag with this single
                // one.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        val binding = AdsActivityDownloadManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _binding = binding

        // The click handler closes the activity between the instrumentation enter and exit calls,
        // then reports the click to the analytics tracker.
        binding.titleBarBack.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The touch is handed to gesture instrumentation first; whether the event is consumed is
        // still decided by the normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DownloadManagerActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DownloadManagerActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DownloadManagerActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Unlike onStart, stop has no end call; the state monitor is told before super runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(DownloadManagerActivity::class.java.name)
        super.onStop()
    }
}
