/*
 * Holds one WebSocket at a time. connect closes any earlier socket, then opens a new one from a
 * Builder's url, timeout and header params, and reports open, failure and close to the Builder's
 * callback. Text frames are parsed as JSON objects and passed to SocketManager.instance.dispatch,
 * which moves them to the main thread; the listener methods themselves run on OkHttp's threads.
 */
package com.ralvador.library.socket

import android.app.Application
import com.alibaba.fastjson.JSON
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The app's push socket: a WebSocket to the configured url (the params go along as headers).
 * Each text frame is a JSON object {"action": ..., "content": ...} and goes to SocketManager.
 */
class SocketClient private constructor() {

    class Builder {
        var application: Application? = null
            private set
        /**
         * In milliseconds and used only as the connect timeout; the default is 10 seconds.
         */
        var timeout: Long = 10_000
            private set
        var params: Map<String, String>? = null
            private set
        var url: String? = null
            private set
        var callback: ConnecttionCallback? = null
            private set

        fun application(application: Application?) = apply { this.application = application }

        fun timeout(timeout: Long) = apply { this.timeout = timeout }

        fun params(params: Map<String, String>?) = apply { this.params = params }

        fun url(url: String?) = apply { this.url = url }

        fun callback(callback: ConnecttionCallback?) = apply { this.callback = callback }
    }

    /**
     * Volatile so that a disconnect called from another thread sees the socket set by connect.
     */
    @Volatile
    private var socket: WebSocket? = null

    fun connect(builder: Builder) {
        // Closing first means a second connect replaces the socket rather than adding one; with no
        // url the call ends after this and only disconnects.
        disconnect()
        val url = builder.url ?: return
        val client = OkHttpClient.Builder().connectTimeout(builder.timeout, TimeUnit.MILLISECONDS).build()
        val request = Request.Builder().url(url)
        // Each param becomes a request header; header() replaces an earlier value with the same
        // name.
        builder.params?.forEach { (key, value) -> request.header(key, value) }
        socket = client.newWebSocket(request.build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                builder.callback?.onConnectSuccessed()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val json = try {
                    JSON.parseObject(text)
                } catch (e: Exception) {
                    // A frame that is not a JSON object is dropped; a missing action or content
                    // key becomes null.
                    null
                } ?: return
                SocketManager.instance.dispatch(MessageEntity(json.getString("action"), json.getString("content")))
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                builder.callback?.onConnectFailed(t)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                builder.callback?.onConnectClosed(code, reason)
            }
        })
    }

    fun disconnect() {
        // 1000 is the WebSocket normal-closure code.
        socket?.close(1000, null)
        socket = null
    }

    companion object {
        /**
         * lazy is synchronized by default, so threads racing for the instance share one.
         */
        @JvmStatic
        val instance: SocketClient by lazy { SocketClient() }
    }
}
