package com.ralvador.core.http

import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.compat.Request

/**
 * The app's request queue: a request added here runs on the shared perseus HttpClient, under
 * its tag.
 */
object HttpRequestManager {

    /** Hands requests to the HttpClient; every form of add does the same. */
    class RequestQueue internal constructor() {

        @JvmOverloads
        fun <T> add(request: Request<T>, tag: Any? = request.tag) {
            HttpClient.add(request, tag)
        }

        @JvmOverloads
        fun <T> addRequest(request: Request<T>, tag: Any? = request.tag) = add(request, tag)

        @JvmOverloads
        fun <T> addToQueue(request: Request<T>, tag: Any? = request.tag) = add(request, tag)
    }

    val queue = RequestQueue()

    val instance: HttpRequestManager
        @JvmName("instanceValue") get() = this

    @JvmStatic
    fun getInstance(): HttpRequestManager = this

    val requestQueue: RequestQueue
        @JvmName("requestQueueValue") get() = queue

    @JvmStatic
    fun requestQueue(): RequestQueue = queue

    @JvmStatic
    fun getRequestQueue(): RequestQueue = queue

    @JvmStatic
    fun queue(): RequestQueue = queue

    @JvmStatic
    @JvmOverloads
    fun <T> add(request: Request<T>, tag: Any? = request.tag) = queue.add(request, tag)

    @JvmStatic
    @JvmOverloads
    fun <T> addRequest(request: Request<T>, tag: Any? = request.tag) = queue.add(request, tag)
}
