/*
 * Keeps pending crash events in a list in memory, mirrored to a private preferences file as one
 * JSON array. initialize loads the stored array once per process. insert, update and delete each
 * change the list and then rewrite the whole array. Every public method is synchronized on the
 * object, so only one thread at a time touches the list.
 */
package com.cylelin.base

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Store of crash events not yet reported, kept in the SDK's preferences so they survive restarts.
 */
object CrashDao {
    private const val PREFS = "mp_sdk_crash"
    private const val KEY = "events"
    private val events = mutableListOf<CrashEvent>()
    private var loaded = false

    @Synchronized
    fun initialize() {
        if (loaded) return
        loaded = true
        val context = SdkEnvironment.getAppContext() ?: return
        val text = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null) ?: return
        try {
            val arr = JSONArray(text)
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // A missing text field reads as an empty string and a missing id as 0, while a
                // missing retryCount reads as 3.
                events.add(CrashEvent(o.optString("crashName"), o.optString("crashThread"), o.optString("crashStack"),
                    o.optString("crashMessage"), o.optString("crashType"), o.optString("remark"),
                    o.optInt("retryCount", 3), o.optLong("id")))
            }
        } catch (e: Exception) {
            // A corrupt entry drops every event, including the ones already read, so no partial
            // list is kept.
            events.clear()
        }
    }

    @Synchronized
    fun insert(event: CrashEvent) {
        events.add(event)
        save()
    }

    @Synchronized
    fun update(event: CrashEvent) {
        // Matched by id; an unknown id changes nothing, but the array is still rewritten.
        val i = events.indexOfFirst { it.id == event.id }
        if (i >= 0) events[i] = event
        save()
    }

    @Synchronized
    fun delete(event: CrashEvent) {
        events.removeAll { it.id == event.id }
        save()
    }

    /**
     * Returns a copy, so callers can iterate over it while other threads change the store.
     */
    @Synchronized
    fun queryAll(): List<CrashEvent?> = events.toList()

    private fun save() {
        val context = SdkEnvironment.getAppContext() ?: return
        val arr = JSONArray()
        events.forEach { e ->
            arr.put(JSONObject().put("crashName", e.crashName).put("crashThread", e.crashThread)
                .put("crashStack", e.crashStack).put("crashMessage", e.crashMessage).put("crashType", e.crashType)
                .put("remark", e.remark).put("retryCount", e.retryCount).put("id", e.id))
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, arr.toString()).apply()
    }
}
