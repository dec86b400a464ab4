/*
 * Records caught exceptions and crashes as CrashEvent rows and posts each one as JSON to a fixed
 * report URL. The fire methods launch on an IO scope, wait one second, store the event through
 * CrashDao, then hand it to EventSender with updateEventInDB as the callback, which deletes or
 * updates the stored row by the result. start must run first: it initializes CrashDao and resends
 * every stored row, so reports left from earlier failed sends are retried. stop cancels both
 * scopes.
 */
package com.cylelin.common.core.crash

import android.text.TextUtils
import android.util.Log

import com.cylelin.base.CrashDao
import com.cylelin.base.CrashEvent
import com.cylelin.base.EventInfo
import com.cylelin.base.EventSender
import com.cylelin.base.RequestInfo
import com.cylelin.core.networks.NetworkRequest
import com.cylelin.utils.Logger

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

object CrashManager {

    private const val TAG = "CrashManager"

    private const val CRASH_REPORT_URL = "http://reports.example/mediation/sdk/crash/trace"

    private val reportErrorHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.iLog(TAG, "Report crash event error", throwable)
    }

    /**
     * SupervisorJob keeps one failed report from cancelling the others, and the handler logs any
     * exception a report coroutine throws instead of rethrowing it.
     */
    private val eventScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + reportErrorHandler)
    private val cacheScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + reportErrorHandler)

    fun start() {
        CrashDao.initialize()
        sendCachedReports()
    }

    fun stop() {
        // Cancels the scope jobs themselves, so any later launch in these scopes is cancelled at
        // once and no further reports are sent.
        eventScope.coroutineContext.cancel()
        cacheScope.coroutineContext.cancel()
    }

    fun fireCatchEvent(className: String? = "", methodName: String? = "", e: Throwable, remark: String? = "") {
        eventScope.launch {
            delay(1000)
            reportCatchEvent(className, methodName, remark, e)
        }
    }

    /**
     * Passes a null thread, so the event is stored and sent with crashType "catch" but without
     * class and method naming or a remark.
     */
    fun fireCatchEvent(e: Throwable) {
        fireCrashEvent(null, e)
    }

    fun fireCrashEvent(thread: Thread? = null, e: Throwable) {
        eventScope.launch {
            delay(1000)
            reportEvent(thread, e)
        }
    }

    private suspend fun reportEvent(t: Thread?, e: Throwable) {
        val crashJson = buildCrashJson(null, t, e)

        val eventInfo = CrashEvent(
            crashName = e.javaClass.simpleName,
            crashThread = if (t == null) Thread.currentThread().name else t.name,
            crashStack = Log.getStackTraceString(e),
            crashMessage = e.message,
            crashType = if (t == null) "catch" else "crash"
        )
        // Stored before sending so the callback has a row to delete or update; if the process dies
        // first, start resends it.
        CrashDao.insert(eventInfo)

        EventSender.send(createEventInfo(eventInfo, crashJson), this::updateEventInDB)
    }

    private suspend fun reportCatchEvent( className: String? = "",  methodName: String? = "", remark: String? = "", e: Throwable) {

        // Null and empty names both fall back: className "" with methodName "load" on an
        // IOException gives "IOException  load", with two spaces.
        var name = if (TextUtils.isEmpty(className)) e.javaClass.simpleName else className
        if (!TextUtils.isEmpty(methodName)) {
            name += "  $methodName"
        }
        val eventInfo = CrashEvent(
            crashName = name,
            crashThread = Thread.currentThread().name,
            crashStack = Log.getStackTraceString(e),
            crashMessage = e.message,
            crashType = "catch",
            remark = remark
        )
        // Built from the event rather than the throwable, so the combined name and the remark
        // reach the JSON too.
        val crashJson = buildCrashJson(eventInfo, null, e)

        CrashDao.insert(eventInfo)

        EventSender.send(createEventInfo(eventInfo, crashJson), this::updateEventInDB)
    }

    private fun buildCrashJson(report: CrashEvent?, t: Thread?, e: Throwable?): JSONObject {
        val json = JSONObject()
        val commonJson = RequestInfo.appendCommonParams(json)
        return fillCrashJson(report, commonJson, t, e)
    }

    private fun fillCrashJson(report: CrashEvent?, json: JSONObject, t: Thread?, e: Throwable?): JSONObject {
        try {
            // A stored event is the sole source when given; otherwise fields come from the
            // throwable and thread, and a null thread marks the report as catch.
            if (report != null) {
                json.put("crashName", report.crashName)
                json.put("crashStack", report.crashStack)
                json.put("crashMessage", report.crashMessage)
                json.put("crashThread", report.crashThread)
                json.put("crashType", report.crashType)
                json.put("remark", report.remark)
            } else {
                if (e != null) {
                    json.put("crashName", e.javaClass.simpleName)
                    json.put("crashStack", Log.getStackTraceString(e))
                    json.put("crashMessage", e.message)
                }
                if (t == null) {
                    json.put("crashThread", Thread.currentThread().name)
                    json.put("crashType", "catch")
                }
                else {
                    json.put("crashType", "crash")
                    json.put("crashThread", t.name)
                }
            }
        } catch (eq: Exception) {
            // A failed put keeps the fields added so far, and that partial object is still
            // returned and sent.
            Logger.iLog(TAG, "Report crash event error", eq)
        }
        return json
    }

    private fun sendCachedReports() {
        cacheScope.launch {
            CrashDao.queryAll().filterNotNull().forEach { report ->
                sendCacheReport(report)
            }
        }
    }

    // Keeps a failed report with a non-zero count for a later attempt; otherwise removes it.
    private fun updateEventInDB(eventInfo: EventInfo?, response: Boolean) {
        val uEventInfo = eventInfo?.event
        if (uEventInfo is CrashEvent) {
            // A success always deletes; a failure with retryCount 3 is updated, one with 0 is
            // deleted. Events that are not CrashEvent, and a null eventInfo, leave the table
            // untouched.
            if (response || (!response && uEventInfo.retryCount == 0)) {
                CrashDao.delete(uEventInfo)
            } else {
                CrashDao.update(uEventInfo)
            }
        }

    }

    private suspend fun sendCacheReport(report: CrashEvent) {
        // Passing the stored event keeps its name and remark; no thread or throwable is needed.
        val crashJson = buildCrashJson(report, null, null)
        EventSender.send(createEventInfo(report, crashJson), this::updateEventInDB)
    }

    private fun createEventInfo(eventInfo: CrashEvent, json: JSONObject): EventInfo {
        return  EventInfo(
            eventInfo,
            RequestInfo(
                requestType = NetworkRequest.RequestType.POST,
                body = json,
                contentType = NetworkRequest.ContentType.APPLICATION_JSON,
                url = CRASH_REPORT_URL,
                headers = getHeaders()
            )
        )
    }

    private fun getHeaders(): Map<String, String> {
       val headers = mutableMapOf<String, String>()
        headers["Content-Type"] = "application/json"
        return headers
    }

}
