/*
 * Hosts an ad detail screen whose behaviour comes from an AdDelegate that the Manager in
 * ManagerHolder builds from the launching intent. Back presses and lifecycle events are forwarded
 * to that delegate, and the activity finishes itself during onCreate when no delegate can be
 * obtained. Instrumentation calls wrap several lifecycle methods alongside this forwarding.
 */
package com.pelvavik.fusionsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pelvavik.fusionsdk.ManagerHolder;
import com.pelvavik.fusionsdk.proto.Manager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 广告详情页
 */
@NBSInstrumented
public class AdDetailActivity extends Activity {
    public NBSTraceUnit _nbs_trace;
    private AdDelegate delegate;

    public AdDelegate getAdDelegate(Intent intent) {
        // Yields null when no manager has been set, which onCreate treats as a reason to finish.
        Manager manager = ManagerHolder.manager;
        return manager != null ? manager.getAdDelegate(intent) : null;
    }

    @Override
    public void onBackPressed() {
        if (delegate != null) {
            // A true result means the delegate consumed the back press, so the default handling
            // that would close the activity is skipped.
            if (delegate.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        Intent intent = getIntent();
        if (delegate == null) {
            delegate = getAdDelegate(intent);
        }
        // onBeforeCreate is called before super.onCreate and onAfterCreate after it, so the
        // delegate sees both sides of the framework's creation step. With no delegate, finish() is
        // requested but super.onCreate must still run, because Android throws if onCreate returns
        // without calling it.
        if (delegate != null) {
            delegate.setActivity(this);
            delegate.onBeforeCreate(savedInstanceState, intent);
        } else {
            finish();
        }
        super.onCreate(savedInstanceState);
        if (delegate != null) {
            delegate.onAfterCreate(savedInstanceState, intent);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        // The delegate is notified only after the framework's onDestroy has run, whereas onPause
        // and onStop below notify the delegate before calling super.
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        if (delegate != null) {
            delegate.onStop();
        }
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        // Only the tracking helper sees the new intent; the delegate is not fetched again, so it
        // keeps working from the intent the activity was created with.
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
