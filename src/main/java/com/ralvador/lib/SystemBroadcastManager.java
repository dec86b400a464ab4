/*
 * Keeps one shared receiver for screen-on and screen-off broadcasts and passes each event to every
 * listener in the public listeners list, in list order. Callers add listeners to that list
 * directly. Call register to start receiving through the application context and unregister to
 * stop, so events only arrive between those two calls.
 */
package com.ralvador.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralvador.core.AppCore;

import java.util.LinkedList;
import java.util.List;

public class SystemBroadcastManager {
    private ScreenBroadcastReceiver screenReceiver;
    public List<ScreenStateListener> listeners = new LinkedList<ScreenStateListener>();

    private SystemBroadcastManager(){
        screenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * 获取单例
     */
    public static SystemBroadcastManager getInstance(){
        // The holder class is initialized on the first getInstance call, so the manager and its
        // receiver are created lazily and only once, with JVM class initialization guaranteeing a
        // single instance across threads.
        return InstanceHolder.instance;
    }


    /**
     * 单例对象实例
     */
    private static final class InstanceHolder {
        static final SystemBroadcastManager instance = new SystemBroadcastManager();
    }

    /**
     * 取消注册广播
     */
    public void unregister(){
        // Must follow a register call, since Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        AppCore.getApplication().unregisterReceiver(screenReceiver);
    }

    /**
     * 注册广播
     */
    public void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        AppCore.getApplication().registerReceiver(screenReceiver, filter);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_SCREEN_ON.equals(action)){
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onScreenOn();
                }
            } else if(Intent.ACTION_SCREEN_OFF.equals(action)){
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onScreenOff();
                }
            }
        }
    }

    /**
     * A class with empty bodies rather than an interface, so a subclass overrides only the event
     * it needs.
     */
    public static class ScreenStateListener{
        public  void onScreenOn(){

        }

        public void onScreenOff(){

        }
    }
}
