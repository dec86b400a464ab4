/*
 * Gives code without a Context the Application and its application context. It also counts living
 * and started activities through lifecycle callbacks hooked in init. Before init runs, app() falls
 * back to the process' current Application, and both counters stay at 0 because nothing is
 * registered yet. The many getters are aliases that end in app() or appContext().
 */
package com.ralvador.core

import android.app.Activity
import android.app.ActivityThread
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.os.Bundle

/**
 * The application context for code that has no Context of its own. The Application calls
 * [init] in onCreate; until then the process' current Application is used.
 */
object CoreApp {

    private var application: Application? = null

    private var activities = 0

    private var startedActivities = 0

    @JvmField
    var test_flag: Boolean = false

    @JvmStatic
    fun init(app: Application) {
        // A repeated init with the same Application returns here, so its callbacks are not
        // registered twice.
        if (application === app) return
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Lifecycle callbacks arrive on the main thread, so these plain counters change on
                // one thread.
                activities++
            }

            override fun onActivityStarted(activity: Activity) {
                startedActivities++
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // The guard keeps the count from going below 0. That can happen with an activity
                // started before init registered these callbacks and stopped afterwards.
                if (startedActivities > 0) startedActivities--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // The same guard covers activities created before init and destroyed after it.
                if (activities > 0) activities--
            }
        })
    }

    @JvmStatic
    fun app(): Application = application ?: ActivityThread.currentApplication()

    @JvmStatic
    fun getApp(): Application = app()

    @JvmStatic
    fun getApplication(): Application = app()

    /**
     * The application context is normally the Application itself. The safe cast keeps the
     * ContextWrapper return type, and the app is used whenever the cast fails.
     */
    @JvmStatic
    fun appContext(): ContextWrapper = app().applicationContext as? ContextWrapper ?: app()

    @JvmStatic
    fun getAppContext(): Context = appContext()

    @JvmStatic
    fun getContext(): Context = appContext()

    @JvmStatic
    fun context(): Context = appContext()

    val appContext: Context
        @JvmName("appContextValue") get() = appContext()

    val context: Context
        @JvmName("contextValue") get() = appContext()

    val instance: CoreApp
        @JvmName("instanceValue") get() = this

    val INSTANCE: CoreApp
        @JvmName("instanceObject") get() = this

    @JvmStatic
    fun getInstance(): CoreApp = this

    /** The app's navigation, which opens web pages (see [AppCore.RouterProxy]). */
    @JvmStatic
    fun getWebNavigator(): AppCore.RouterProxy? = AppCore.getInstance().routerProxy

    /** Activities created and not yet destroyed. */
    @JvmStatic
    fun activityCount(): Int = activities

    /** Activities started and not yet stopped: above 0 while the app is in the foreground. */
    @JvmStatic
    fun foregroundCount(): Int = startedActivities

    /**
     * Reads the running app's debuggable flag, so any debuggable build counts as debug here;
     * isTestMode gives the same answer.
     */
    @JvmStatic
    fun isDebug(): Boolean = (app().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    fun isTestMode(): Boolean = isDebug()
}
