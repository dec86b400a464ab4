/*
 * Registration can happen on any thread while delivery always runs on the main thread. Callbacks
 * sit in per-action concurrent lists, and the interceptor is read when the posted delivery runs,
 * not when dispatch is called.
 */
package com.ralvador.library.socket

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands each pushed message to the callbacks registered for its action, on the main thread,
 * unless the interceptor handles it first.
 */
class SocketManager private constructor() : IMsgCallbackSetter {

    private val callbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<MessageCallback>>()
    @Volatile
    private var interceptor: IMessageInterceptor? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun addMsgCallback(action: String, callback: MessageCallback) {
        val list = callbacks.getOrPut(action) { CopyOnWriteArrayList() }
        // Registering the same callback twice for an action keeps one entry, so it is called once
        // per message.
        if (!list.contains(callback)) list.add(callback)
    }

    override fun removeMsgCallback(action: String, callback: MessageCallback) {
        callbacks[action]?.remove(callback)
    }

    override fun clearMsgCallback() {
        callbacks.clear()
    }

    override fun setMsgInterceptor(interceptor: IMessageInterceptor) {
        this.interceptor = interceptor
    }

    override fun clearMsgInterceptor() {
        interceptor = null
    }

    /** Called with each message the socket receives. */
    fun dispatch(entity: MessageEntity) {
        mainHandler.post {
            // A true result from the interceptor stops delivery; messages without an action are
            // dropped.
            if (interceptor?.processMessage(entity) == true) return@post
            val action = entity.action ?: return@post
            // The copy-on-write list iterates over a snapshot, so a callback that removes itself
            // here does not disturb the loop.
            callbacks[action]?.forEach { it.onMessage(action, entity) }
        }
    }

    companion object {
        @JvmStatic
        val instance: SocketManager by lazy { SocketManager() }
    }
}
