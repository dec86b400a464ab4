/*
 * Counts the started activities of the whole app and tells listeners when the count rises to one
 * or falls to zero. The first call that finds an Application registers the lifecycle callbacks.
 * Later calls only add their listener, and a listener that is already present is not added twice.
 */
package com.cylelin.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope

/**
 * Tells listeners when the app comes to the foreground (first started activity) or goes to the
 * background (last activity stopped).
 */
object ApplicationFocusChangeObserver {

    interface FocusChangedListener {
        fun onFocusChanged(isAppInForeground: Boolean)
    }

    private val listeners = mutableListOf<FocusChangedListener>()
    /**
     * Activities between their started and stopped events. Starting A and then B gives 2, and only
     * stopping both brings the count back to 0.
     */
    private var started = 0
    private var registered = false

    fun registerAndAddFocusChangeListener(scope: CoroutineScope, context: Context, listener: FocusChangedListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }
        // Registration happens once per process. The flag is set only after an Application is
        // found, so a context without one leaves it false and a later call can still register.
        if (registered) return
        val app = context.applicationContext as? Application ?: return
        registered = true
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                started++
                if (started == 1) notifyListeners(true)
            }

            override fun onActivityStopped(activity: Activity) {
                // The guard keeps the count from going below zero. A stop that arrives at zero
                // still sends background.
                if (started > 0) started--
                if (started == 0) notifyListeners(false)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun notifyListeners(foreground: Boolean) {
        // Listeners are copied under the lock and called outside it, so a listener added during a
        // notification is not called in that round.
        val copy = synchronized(listeners) { listeners.toList() }
        copy.forEach { it.onFocusChanged(foreground) }
    }
}
