package com.alvoro.core

import android.util.Log

/**
 * Tagged logging to logcat. Every call takes a tag and one or more parts of the message,
 * which are joined with spaces.
 */
class Logger {

    companion object {

        private fun write(priority: Int, tag: String?, msg: Array<out Any?>) {
            Log.println(priority, tag ?: "Logger", msg.joinToString(" ") { it.toString() })
        }

        @JvmStatic fun log(tag: String?, vararg msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun logObject(tag: String?, vararg msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun v(tag: String?, vararg msg: Any?) = write(Log.VERBOSE, tag, msg)
        @JvmStatic fun d(tag: String?, vararg msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun debug(tag: String?, vararg msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun i(tag: String?, vararg msg: Any?) = write(Log.INFO, tag, msg)
        @JvmStatic fun info(tag: String?, vararg msg: Any?) = write(Log.INFO, tag, msg)
        @JvmStatic fun error(tag: String?, vararg msg: Any?) = write(Log.ERROR, tag, msg)
        @JvmStatic fun logError(tag: String?, vararg msg: Any?) = write(Log.ERROR, tag, msg)
    }
}
