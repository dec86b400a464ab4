/*
 * Reacts to a broadcast by reporting it to the analytics push auto-tracker and then, 800 ms later
 * on the main thread, adding a listener to BaseAutoPlay that relays each network change to every
 * listener stored in BaseAutoPlay's sparse array.
 */
package com.ralvador.news.util.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.SparseArray

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

public class GlobalConnectionChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        Handler(Looper.getMainLooper()).postDelayed({ registerNetworkListener() }, 800)
    }


    // Registers a listener that forwards network state changes to every registered listener
    private fun registerNetworkListener() {
        BaseAutoPlay.getInstance().addListener(object : NetworkStateListener {
            override fun onNetworkChanged(isOff: Boolean, isWifi: Boolean, isFlowPacketNormal: Boolean, info: String?) {
                val listeners: SparseArray<NetworkStateListener> = BaseAutoPlay.getInstance().listeners
                val size = listeners.size()
                for (i in 0 until size) {
                    // Walks the array by index and looks each entry up by its key, so gaps between
                    // keys do not matter, and a null entry is passed over.
                    listeners[listeners.keyAt(i)]?.onNetworkChanged(isOff, isWifi, isFlowPacketNormal, info)
                }
            }
        })
    }
}
