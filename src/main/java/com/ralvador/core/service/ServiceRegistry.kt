package com.ralvador.core.service

import android.content.Context
import androidx.work.Data
import java.util.concurrent.ConcurrentHashMap

/** Handlers of AppWorker actions kept by action name; AppWorker runs a registered one before its own branches. */
class ServiceRegistry private constructor() {

    val handlers: MutableMap<String, (Context?, String?, Data?) -> Unit> = ConcurrentHashMap()

    fun contains(action: String): Boolean = handlers.containsKey(action)

    fun handler(action: String): ((Context?, String?, Data?) -> Unit)? = handlers[action]

    companion object {
        private val INSTANCE = ServiceRegistry()

        @JvmStatic
        fun instance(): ServiceRegistry = INSTANCE
    }
}
