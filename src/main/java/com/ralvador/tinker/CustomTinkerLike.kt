/*
 * Starts the app's libraries when the application is created, then follows each activity through
 * lifecycle callbacks. Starts and stops keep foregroundActivityCount, resumes record the activity
 * in currentActivity and hand it to the ads SDK, and a destroy clears it only while it is still
 * the recorded one. The main-screen state lives in the companion object, shared across the process
 * through its static accessors.
 */
package com.ralvador.tinker

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.fresco.FrescoImageLoader
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.core.AppCore
import com.ralvador.core.CoreApp
import com.ralvador.core.fresco.FrescoUtils
import com.ralvador.news.AppRouterProxy
import com.ralvador.news.BaseApplication
import com.ralvador.news.DqdApplicationLike
import com.ralvador.news.util.AppUtils
import java.lang.ref.WeakReference
import sdk.OnSDKInitCallback

/**
 * The app's ApplicationLike: the Application hands its life cycle here. It keeps the foreground
 * count, the current activity and the main screen's state (0 gone, 1 resumed, 2 paused).
 */
class CustomTinkerLike(
    application: Application?,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent?
) : DqdApplicationLike(
    application,
    tinkerFlags,
    tinkerLoadVerifyFlag,
    applicationStartElapsedTime,
    applicationStartMillisTime,
    tinkerResultIntent
) {

    companion object {
        /**
         * Starts at 0; nothing here changes it except setMainActivityState.
         */
        private var mainActivityState = 0

        @JvmStatic
        fun getMainHandler(): Handler = mainHandler

        @JvmStatic
        fun getMainActivityState(): Int = mainActivityState

        @JvmStatic
        fun setMainActivityState(state: Int) {
            mainActivityState = state
        }
    }

    override fun onCreate() {
        super.onCreate()
        val app = application
        initApp(app)
        CoreApp.init(app)
        AppUtils.init(app)
        DQDAds.init(app)
        AppCore.getInstance().init(app, BaseApplication.DEBUG)
        AppCore.getInstance().setRouterProxy(AppRouterProxy())
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                foregroundActivityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                // A weak reference, so holding the last resumed activity does not keep it from
                // being garbage collected.
                currentActivity = WeakReference(activity)
                DQDAds.instance.customCurrentActivity = currentActivity
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // Never falls below zero: start, start, stop, stop leaves 0, and an extra stop
                // still leaves 0 rather than -1.
                if (foregroundActivityCount > 0) foregroundActivityCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Compared by identity, so destroying an older activity after a newer one resumed
                // leaves the newer one recorded.
                if (currentActivity?.get() === activity) currentActivity = null
            }
        })
        // Runs after the library setup and the callback registration; the override below never
        // invokes its callback.
        loadAllSDK(null)
    }

    /** The SDKs every screen may use, started with the application: the image pipeline and the picture viewer's loader. */
    override fun loadAllSDK(callback: OnSDKInitCallback?) {
        FrescoUtils.init(application, BaseApplication.DEBUG)
        BigImageViewer.initialize(FrescoImageLoader.with(application))
    }
}
