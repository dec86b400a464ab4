package com.cylelin.base

/** An event to send (a CrashEvent or a plain report) with the request that carries it. */
class EventInfo(val event: Any?, val requestInfo: RequestInfo)
