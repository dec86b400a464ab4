/*
 * Keeps a weak reference to the app's activity in front, updated by lifecycle callbacks registered
 * on the Application. init registers them once. release unregisters them and forgets the activity,
 * after which init can register them anew.
 */
package com.ralvador.news.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralvador.core.AppContextHolder;

import java.lang.ref.WeakReference;

/**
 * Follows which activity of the app is in front, from init until release.
 */
public class ActivityTracker {
    /**
     * The reference is weak, so a tracked activity can still be garbage collected. It starts empty
     * and is replaced rather than changed.
     */
    private static WeakReference<Activity> sTop = new WeakReference<>(null);
    private static Application.ActivityLifecycleCallbacks sCallbacks;

    public static void init() {
        // A second init without a release in between returns here, so the callbacks are never
        // registered twice.
        if (sCallbacks != null) {
            return;
        }
        sCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTop = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the activity that is in front clears the reference. Destroying an activity
                // behind it leaves the front one tracked.
                if (sTop.get() == activity) {
                    sTop = new WeakReference<>(null);
                }
            }
        };
        ((Application) AppContextHolder.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(sCallbacks);
    }

    public static void release() {
        if (sCallbacks != null) {
            ((Application) AppContextHolder.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(sCallbacks);
            sCallbacks = null;
        }
        sTop = new WeakReference<>(null);
    }
}
