/*
 * Sorts each click into onSingleClick or onFastClick by the time elapsed since the click before
 * it; subclasses implement both.
 */
package com.ralvador.ads.sdk.utils;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public abstract class OnFastClickListener implements View.OnClickListener {

    private long mLastClickTime;
    private long timeInterval = 500;

    public OnFastClickListener() {

    }

    public OnFastClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public abstract void onSingleClick(View v);

    public abstract void onFastClick(View v);

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        long nowTime = System.currentTimeMillis();
        // The first click compares against zero, so it is single for any ordinary interval. A gap
        // of exactly 500 ms is still fast.
        if (nowTime - mLastClickTime > timeInterval) {
            onSingleClick(v);
        } else {
            onFastClick(v);
        }
        // Recorded on every click, fast ones included, so rapid tapping keeps extending the fast
        // window.
        mLastClickTime = nowTime;
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
