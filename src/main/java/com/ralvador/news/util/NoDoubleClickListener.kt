/*
 * Click listener base that drops clicks arriving too soon after the last accepted one and forwards
 * the rest to onViewClick; the instrumentation calls wrap every click, dropped or not.
 */
package com.ralvador.news.util

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Calendar

@NBSInstrumented
abstract class NoDoubleClickListener @JvmOverloads constructor(delayMilli: Long = 1000) : View.OnClickListener {
    private var lastClickTime: Long = 0
    private var MIN_CLICK_DELAY_TIME: Long = delayMilli

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        val currentTime = Calendar.getInstance().timeInMillis
        // With the default 1000 ms, clicks at 0, 500 and 1001 ms run, drop and run; only accepted
        // clicks move lastClickTime, and a gap of exactly 1000 ms is dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onViewClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    protected abstract fun onViewClick(v: View?)
}
