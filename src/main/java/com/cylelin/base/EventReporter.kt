/*
 * Builds a JSON report from the common request fields plus an event name and remark, and POSTs it
 * to a fixed URL. Sending runs in a background coroutine, and its result is ignored.
 */
package com.cylelin.base

import com.cylelin.core.networks.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Reports SDK events (init, ADN init results) to the mediation server.
 */
object EventReporter {
    const val EVENT_URL = "http://reports.example/mediation/sdk/event"
    /**
     * With SupervisorJob, one failed send does not cancel the scope or later reports.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun report(eventName: String, remark: String?) {
        val json = RequestInfo.appendCommonParams(JSONObject())
        json.put("event", eventName)
        json.put("remark", remark)
        val info = EventInfo(eventName, RequestInfo(NetworkRequest.RequestType.POST, json,
            NetworkRequest.ContentType.APPLICATION_JSON, EVENT_URL, mapOf("Content-Type" to "application/json")))
        scope.launch {
            EventSender.send(info) { _, _ -> }
        }
    }
}
