/*
 * Keeps process-wide state for a DefaultApplicationLike subclass. Each construction stores itself
 * in the companion, getBaseContext records the Application for requireApp, and subclasses fill in
 * the SDK loading hooks. requireApp and getApplicationLike throw if read before those steps have
 * run, since both fields are lateinit.
 */
package com.ralvador.news

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import com.tencent.tinker.entry.DefaultApplicationLike
import sdk.OnSDKInitCallback
import java.lang.ref.WeakReference

open abstract class DqdApplicationLike(
    application: Application?,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent?
) : DefaultApplicationLike(
    application,
    tinkerFlags,
    tinkerLoadVerifyFlag,
    applicationStartElapsedTime,
    applicationStartMillisTime,
    tinkerResultIntent
) {

    companion object {
        @JvmStatic
        protected lateinit var app: Application

        private lateinit var applicationLike: DqdApplicationLike

        fun requireApp(): Application {
            return app
        }

        fun initApp(application: Application) {
            app = application
        }

        @JvmStatic
        var foregroundActivityCount = 0

        /**
         * Handler() binds to the Looper of the thread that first touches the companion, and throws
         * if that thread has none.
         */
        var mainHandler: Handler = Handler()
            protected set

        fun getApplicationLike() : DqdApplicationLike = applicationLike

    }

    init {
        applicationLike = this
    }

    /**
     * 记录 [Application] 后返回基础上下文
     */
    override fun getBaseContext(base: Context?): Context {
        val app = application
        initApp(app)
        return super.getBaseContext(base)
    }

    /**
     * SDK 初始化，由子类复写
     */
    open fun loadAllSDK(callback: OnSDKInitCallback?) {

    }

    /**
     * 异步 SDK 初始化，由子类复写
     */
    open fun loadAsyncSDK() {

    }

    /**
     * Held weakly so this field never keeps a finished activity alive; only subclasses can assign
     * it.
     */
    var currentActivity: WeakReference<Activity>? = null
        protected set
}
