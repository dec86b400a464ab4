package com.ralvador.news.util.network

import android.util.SparseArray
import java.util.Collections
import java.util.WeakHashMap
import com.ralvador.core.CoreApp
import com.ralvador.news.util.NetworkUtils

/**
 * The network state the auto-playing lists follow. The lists register their listener under a key
 * in [listeners]; a listener given to [addListener] is told the state at once and held weakly.
 */
open class BaseAutoPlay {

    companion object {
        private val INSTANCE = BaseAutoPlay()

        @JvmStatic
        fun getInstance(): BaseAutoPlay = INSTANCE
    }

    /** The auto-play lists' listeners, by key. */
    val listeners = SparseArray<NetworkStateListener>()

    private val stateListeners: MutableSet<NetworkStateListener> =
            Collections.newSetFromMap(WeakHashMap<NetworkStateListener, Boolean>())

    fun register(key: Int, listener: NetworkStateListener) {
        listeners.put(key, listener)
    }

    fun unregister(key: Int) {
        listeners.remove(key)
    }

    /** Keeps the listener and tells it the current state: off, Wi-Fi, and the network's name. */
    fun addListener(listener: NetworkStateListener) {
        stateListeners.add(listener)
        val context = CoreApp.appContext()
        val type = NetworkUtils.getNetworkType(context)
        listener.onNetworkChanged(type == NetworkUtils.TYPE_NONE, type == NetworkUtils.TYPE_WIFI, true,
                NetworkUtils.getNetTypeName(context))
    }
}
