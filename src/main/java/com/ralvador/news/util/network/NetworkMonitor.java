/*
 * Keeps one listener per owner and a single connectivity broadcast receiver, registered on the
 * application context with the first owner and unregistered when the last owner leaves. register
 * reports the current state to the new listener at once; each broadcast then reports to every
 * listener in registration order. The public and broadcast paths synchronize on the singleton.
 */
package com.ralvador.news.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralvador.news.util.NetworkUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells registered pages about connectivity changes. Each owner (usually an activity) has one
 * listener; it is told the current state once on registering and then on every change.
 */
public class NetworkMonitor {

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    /**
     * Insertion order fixes the order of notification; registering the same owner again replaces
     * its listener.
     */
    private final Map<Object, NetworkListener> listeners = new LinkedHashMap<>();
    private BroadcastReceiver receiver;
    private Context appContext;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context owner, NetworkListener listener) {
        listeners.put(owner, listener);
        if (receiver == null) {
            // The application context keeps the receiver independent of whichever activity
            // registered first.
            appContext = owner.getApplicationContext();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyListeners(context);
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        notifyOne(owner, listener);
    }

    public synchronized void unregister(Object owner) {
        listeners.remove(owner);
        if (listeners.isEmpty() && receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private synchronized void notifyListeners(Context context) {
        // Iterates over a copy, so a listener unregistering inside its callback cannot disturb the
        // loop.
        for (NetworkListener l : listeners.values().toArray(new NetworkListener[0])) {
            notifyOne(context, l);
        }
    }

    private static void notifyOne(Context context, NetworkListener listener) {
        int type = NetworkUtils.getNetworkType(context);
        // The data-plan flag is always reported as true.
        listener.onResult(type != NetworkUtils.TYPE_NONE, type == NetworkUtils.TYPE_WIFI, true, NetworkUtils.getNetTypeName(context));
    }
}
