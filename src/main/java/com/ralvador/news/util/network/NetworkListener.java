package com.ralvador.news.util.network;

/** Network change seen by NetworkMonitor: connected, on Wi-Fi, data plan normal, and a text for the user. */
public interface NetworkListener {
    void onResult(boolean connected, boolean isWifi, boolean isFlowPacketNormal, String info);
}
