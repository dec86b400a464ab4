/*
 * Acts as a pass-through entry for outside apps. It reads the caller's package name, app name,
 * icon path and app id from the intent. It forwards them to DqdAuthActivity when a user is logged
 * in, or to LoginActivity otherwise. It shows nothing and finishes in onCreate whichever path is
 * taken, and the remaining overrides only add tracing and push-tracking hooks around the base
 * calls.
 */
package com.ralvador.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.ralvador.news.util.ApiConfig.AuthExtraKeys
import com.ralvador.news.util.AppUtils
import com.ralvador.usercenter.ui.LoginActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * @Description 第三方授权中转
 */
@NBSInstrumented
class DqdLoginActivity: Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(DqdLoginActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // With no intent nothing is forwarded and the activity simply closes.
        if (intent != null) {
            val packageName = intent.getStringExtra(AuthExtraKeys.packageNameKey())
            val appName = intent.getStringExtra(AuthExtraKeys.appNameKey())
            val iconPath = intent.getStringExtra(AuthExtraKeys.iconPathKey())
            val appId = intent.getStringExtra(AuthExtraKeys.appIdKey())

            // The login check picks the next screen once, at creation; both targets receive the
            // same four caller extras.
            if (AppUtils.isLogin(this)) {
                val authIntent = Intent(this, DqdAuthActivity::class.java)
                authIntent.putExtra(AuthExtraKeys.packageNameKey(), packageName)
                authIntent.putExtra(AuthExtraKeys.appNameKey(), appName)
                authIntent.putExtra(AuthExtraKeys.iconPathKey(), iconPath)
                authIntent.putExtra(AuthExtraKeys.appIdKey(), appId)
                startActivity(authIntent)
            } else {
                val loginIntent = Intent(this, LoginActivity::class.java)
                loginIntent.putExtra(AuthExtraKeys.packageNameKey(), packageName)
                loginIntent.putExtra(AuthExtraKeys.appNameKey(), appName)
                loginIntent.putExtra(AuthExtraKeys.iconPathKey(), iconPath)
                // Only the login path sets the login flag extra, to true; the authorization path
                // omits it.
                loginIntent.putExtra(AuthExtraKeys.loginFlagKey(), true)
                loginIntent.putExtra(AuthExtraKeys.appIdKey(), appId)
                startActivity(loginIntent)
            }
        }

        // Finishing right after startActivity keeps this trampoline off the back stack, so back
        // from the next screen does not return here.
        finish()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
    /**
     * Adds nothing to the base key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
    @SensorsDataInstrumented
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        PushAutoTrackHelper.onNewIntent(this,intent)
    }

    /**
     * These lifecycle overrides wrap the base calls with tracing begin and end hooks and change no
     * behaviour.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DqdLoginActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DqdLoginActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DqdLoginActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DqdLoginActivity::class.java.name)
        super.onStop()
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

}
