package com.cylelin.base

import com.cylelin.core.networks.NetworkRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends an event's request and tells the callback whether the server took it. A crash event's
 * retry count drops on each failed send.
 */
object EventSender {
    suspend fun send(eventInfo: EventInfo, callback: (EventInfo?, Boolean) -> Unit) {
        val req = eventInfo.requestInfo
        val response = withContext(Dispatchers.IO) {
            NetworkRequest.execute(req.url, req.requestType, req.contentType, req.headers, req.body?.toString())
        }
        val ok = response.isSuccessful
        val event = eventInfo.event
        if (!ok && event is CrashEvent && event.retryCount > 0) {
            event.retryCount--
        }
        callback(eventInfo, ok)
    }
}
